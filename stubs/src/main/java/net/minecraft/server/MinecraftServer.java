// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** The server: an overworld and a nether, its players, and their saved data while logged out. */
public class MinecraftServer {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether"));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    /**
     * Logged-out players' data is kept only in memory, by name, whereas a real server writes it to
     * disk.
     */
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private final Thread thread = Thread.currentThread();

    public MinecraftServer() {
        levels.put(OVERWORLD, new ServerLevel(this, OVERWORLD));
        levels.put(NETHER, new ServerLevel(this, NETHER));
    }

    public boolean m_18695_() { return Thread.currentThread() == thread; }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129783_() { return levels.get(OVERWORLD); }

    public ServerLevel level(ResourceLocation id) {
        for (ServerLevel level : levels.values()) if (level.m_46472_().m_135782_().equals(id)) return level;
        return null;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : levels.values()) players.addAll(level.m_6907_());
        return players;
    }

    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
    }

    /** A player joins the overworld at the spawn point, or where they logged out with what they carried. */
    public ServerPlayer login(String name) {
        // Posts no PlayerLoggedInEvent, which Forge fires when a player joins a real server.
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        player.m_7678_(0.5, Level.GROUND_TOP + 1, 0.5, 0, 0);
        CompoundTag tag = saved.remove(name);
        if (tag != null) player.m_20258_(tag);
        m_129783_().m_7967_(player);
        System.out.println("[server] " + name + " joined the game");
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.m_6302_(), player.m_20240_(new CompoundTag()));
        player.m_9236_().forget(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        System.out.println("[server] " + player.m_6302_() + " left the game");
    }

    /** A new player object for a dead one, as the respawn screen gives. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), dead.m_6302_());
        player.m_20084_(dead.m_20148_());
        player.m_7678_(0.5, Level.GROUND_TOP + 1, 0.5, 0, 0);
        // Posts Clone but no PlayerRespawnEvent, which Forge also fires on a real respawn.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, true));
        dead.m_9236_().forget(dead);
        dead.m_142687_(Entity.RemovalReason.DISCARDED);
        m_129783_().m_7967_(player);
        System.out.println("[server] " + player.m_6302_() + " respawned");
        return player;
    }

    public void changeDimension(ServerPlayer player, ServerLevel to) {
        player.m_9236_().forget(player);
        to.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        System.out.println("[server] " + player + " moved to " + to.m_46472_().m_135782_());
    }

    public void stop() {
        // Players are not logged out here, so no PlayerLoggedOutEvent fires on stop as it does on
        // a real server.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        System.out.println("[server] stopped");
    }
}
