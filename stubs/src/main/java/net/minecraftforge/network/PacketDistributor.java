// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(
            key -> ServerLifecycleHooks.getCurrentServer().players().stream().filter(p -> p.m_9236_().m_46472_() == key).toList());
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(() -> players.apply(argument.get())); }

    /**
     * The target here only holds the players, while Forge's PacketTarget sends the packet itself.
     */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}
