/*
 * Carries meteor-barrage plans from server to clients over a versioned Forge channel. init
 * registers the single Scene message, which must happen before anything is sent. broadcast sends a
 * scene to every player in one dimension, while the player tick handler resends plans of live orbs
 * to a single player after a dimension change or at a fixed tick after joining. Scene's write and
 * read share one field order.
 */
package com.telrozo.spell.conflagration;

import com.telrozo.client.conflagration.ConflagrationScene;
import com.telrozo.entity.ConflagrationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "telrozo")
public final class ConflagrationNetwork {
    /**
     * Both sides must report exactly "2"; any other version string on either end is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("telrozo", "conflagration"), () -> "2", v -> "2".equals(v), v -> "2".equals(v));

    private ConflagrationNetwork() {}

    public static void init() {
        CHANNEL.messageBuilder(Scene.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Scene::write).decoder(Scene::read).consumerMainThread(Scene::handle).add();
    }

    public record Scene(ResourceLocation dimension, ConflagrationPlan plan, boolean stop) {
        /**
         * Order is fixed and must mirror read: dimension, stop flag, plan id, start, center,
         * radius, strike count, then per strike from, to, launch, flight, size, seed, giant.
         */
        void write(FriendlyByteBuf b) {
            b.m_130085_(dimension); b.writeBoolean(stop); b.m_130077_(plan.id()); b.writeLong(plan.start());
            vector(b, plan.center()); b.writeFloat(plan.blastRadius()); b.m_130130_(plan.strikes().size());
            for (ConflagrationPlan.Strike s : plan.strikes()) {
                vector(b, s.from()); vector(b, s.to()); b.m_130130_(s.launch()); b.m_130130_(s.flight());
                b.writeFloat(s.size()); b.writeInt(s.seed()); b.writeBoolean(s.giant());
            }
        }

        static Scene read(FriendlyByteBuf b) {
            var dimension = b.m_130281_(); boolean stop = b.readBoolean(); UUID id = b.m_130259_();
            long start = b.readLong(); var center = vector(b); float radius = b.readFloat(); int count = b.m_130242_();
            // Radius must be 4 to 32 inclusive and count 0 to 64, checked before the list is
            // sized, so a packet claiming 1000 strikes throws instead of allocating.
            if (!Float.isFinite(radius) || radius < 4f || radius > 32f) throw new IllegalArgumentException("Invalid meteor blast radius");
            if (count < 0 || count > 64) throw new IllegalArgumentException("Invalid meteor plan size");
            List<ConflagrationPlan.Strike> strikes = new ArrayList<>(count);
            // Java evaluates arguments left to right, so from, to and the remaining fields come
            // off the buffer in the order write put them.
            for (int i = 0; i < count; i++) strikes.add(new ConflagrationPlan.Strike(vector(b), vector(b), b.m_130242_(), b.m_130242_(), b.readFloat(), b.readInt(), b.readBoolean()));
            return new Scene(dimension, new ConflagrationPlan(id, start, center, radius, strikes), stop);
        }

        static void handle(Scene scene, Supplier<NetworkEvent.Context> context) {
            // receive only runs on the physical client, keeping ConflagrationScene off a dedicated
            // server; the packet is marked handled either way.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ConflagrationScene.receive(scene));
            context.get().setPacketHandled(true);
        }
    }

    private static Vec3 vector(FriendlyByteBuf b) { return new Vec3(b.readDouble(), b.readDouble(), b.readDouble()); }

    /**
     * Three doubles, 24 bytes, in the same order vector(b) reads them back.
     */
    private static void vector(FriendlyByteBuf b, Vec3 v) { b.writeDouble(v.f_82479_); b.writeDouble(v.f_82480_); b.writeDouble(v.f_82481_); }

    public static void broadcast(ServerLevel level, ConflagrationPlan plan, boolean stop) {
        // The dimension key is packed into the scene as well as used to choose recipients.
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), new Scene(level.m_46472_().m_135782_(), plan, stop));
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, at END, and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        CompoundTag tag = player.getPersistentData(); String dim = player.m_9236_().m_46472_().m_135782_().toString();
        // Resend active scenes after a dimension change, and once shortly after joining
        if (dim.equals(tag.m_128461_("TNConflagrationDimension")) && player.f_19797_ != 10) return;
        // Storing the dimension before sending makes the next tick match and return, so each
        // change triggers a single resend; for example a player already matching is resent only
        // when f_19797_ is exactly 10.
        tag.m_128359_("TNConflagrationDimension", dim);
        // Every entity in the level is scanned, and only orbs that already hold a plan are sent,
        // to this player alone.
        for (Entity entity : player.m_284548_().m_8583_()) if (entity instanceof ConflagrationEntity orb && orb.plan() != null)
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Scene(player.m_9236_().m_46472_().m_135782_(), orb.plan(), false));
    }
}
