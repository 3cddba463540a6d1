// Stand-in host (not Minecraft's client): the client side of a client launch, mirroring the integrated server.
package host;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The client: a hidden window with a GL context, a client level mirroring the player's server
 * level (entities made from their spawn packets, then positions, rotations, motion, synced data
 * and effects copied each tick) and a local player mirroring the server player. Loaded only by
 * client launches.
 */
final class Client {
    private static final int WIDTH = 854, HEIGHT = 480;
    /** Entity turns are in mouse units of 0.15 degrees. */
    private static final double DEGREES_PER_TURN_UNIT = 0.15;
    /** Server entity -> its client copy. */
    private static final Map<Entity, Entity> COPIES = new LinkedHashMap<>();
    private static Minecraft mc;
    private static ServerPlayer serverPlayer;
    private static int frames;

    private Client() {}

    /** Opens the window, then loads shaders, entity renderers and particle providers through the mod bus. */
    static void start(IEventBus modBus) {
        mc = new Minecraft(FMLEnvironment.gameDir.toFile(), WIDTH, HEIGHT);
        List<ShaderInstance> shaders = new ArrayList<>();
        // Shaders are read through a provider made from the context class loader, whereas Forge
        // fires this event during a resource reload with the game's resource manager.
        modBus.post(new RegisterShadersEvent(ResourceProvider.fromClassLoader(Thread.currentThread().getContextClassLoader()), shaders));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.m_91290_()));
        modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
        System.out.println("[client] window " + WIDTH + "x" + HEIGHT + " open, " + shaders.size() + " shaders loaded");
    }

    /** The client joins the player's level: a client level for it (kept when the dimension is the same) and a new local player. */
    static void join(MinecraftServer server, ServerPlayer player) {
        serverPlayer = player;
        if (mc.f_91073_ == null || !mc.f_91073_.m_46472_().equals(player.m_9236_().m_46472_())) enterLevel();
        else if (mc.f_91074_ != null) mc.f_91073_.forget(mc.f_91074_);
        LocalPlayer local = new LocalPlayer(mc.f_91073_, player.m_6302_());
        local.m_20234_(player.m_19879_());
        local.m_20084_(player.m_20148_());
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        copy(player, local);
        mc.f_91074_ = local;
        mc.m_91118_(local);
        mc.f_91073_.m_7967_(local);
        mirror();
        System.out.println("[client] joined " + mc.f_91073_.m_46472_().m_135782_() + " as " + local);
    }

    private static void enterLevel() {
        COPIES.clear();
        mc.f_91073_ = new ClientLevel(serverPlayer.m_9236_().m_46472_());
        mc.f_91073_.setGameTime(serverPlayer.m_9236_().m_46467_());
        mc.f_91061_.m_107342_(mc.f_91073_);
    }

    static void leave() {
        if (mc.f_91073_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.m_91106_().stop(null);
        mc.f_91061_.m_107342_(null);
        mc.f_91073_ = null;
        mc.f_91074_ = null;
        mc.m_91118_(null);
        serverPlayer = null;
        COPIES.clear();
        System.out.println("[client] left the world");
    }

    /** One client tick, after the server's. */
    static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91073_ != null) {
            if (!serverPlayer.m_9236_().m_46472_().equals(mc.f_91073_.m_46472_())) join(serverPlayer.m_9236_().m_7654_(), serverPlayer);
            mc.f_91073_.tick(serverPlayer.m_9236_().m_46467_());
            mirror();
        }
        mc.m_91106_().tick();
        mc.f_91061_.m_107388_();
        mc.f_91060_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Brings the client level in line with the server level: new entities, removed ones, and the state of all. */
    private static void mirror() {
        Level server = serverPlayer.m_9236_();
        ClientLevel level = mc.f_91073_;
        // Entities reach the client level by reading the server level directly and building copies
        // from their spawn packets, whereas Minecraft sends those packets over a connection. Here
        // no tracking range limits which entities get a copy.
        for (Entity source : server.entities()) {
            if (source == serverPlayer || source.m_213877_() || COPIES.containsKey(source)) continue;
            if (!(source.m_5654_() instanceof ClientboundAddEntityPacket spawn)) continue;
            Entity copy = spawn.type().m_20615_(level);
            if (copy == null) continue;
            copy.m_20234_(spawn.id());
            copy.m_20084_(spawn.uuid());
            copy.m_7678_(spawn.pos().f_82479_, spawn.pos().f_82480_, spawn.pos().f_82481_, spawn.yRot(), spawn.xRot());
            source.m_20088_().copyTo(copy.m_20088_());
            COPIES.put(source, copy);
            level.m_7967_(copy);
        }
        for (Map.Entry<Entity, Entity> pair : List.copyOf(COPIES.entrySet())) {
            Entity source = pair.getKey(), copy = pair.getValue();
            if (source.m_213877_() || source.m_9236_() != server) {
                COPIES.remove(source);
                copy.m_142687_(source.m_146911_() != null ? source.m_146911_() : Entity.RemovalReason.UNLOADED_TO_CHUNK);
                level.forget(copy);
            } else {
                copy(source, copy);
            }
        }
        copy(serverPlayer, mc.f_91074_);
    }

    /** Position (the previous one stays for interpolation), rotation, motion, synced data and effects. */
    private static void copy(Entity source, Entity copy) {
        copy.m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
        copy.m_146922_(source.m_146908_());
        copy.m_146926_(source.m_146909_());
        copy.m_5616_(source.m_6080_());
        copy.m_20256_(source.m_20184_());
        source.m_20088_().copyTo(copy.m_20088_());
        if (source instanceof LivingEntity from && copy instanceof LivingEntity to) {
            for (MobEffectInstance effect : from.m_21220_()) to.m_7292_(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_()));
            for (MobEffectInstance effect : List.copyOf(to.m_21220_())) if (!from.m_21023_(effect.m_19544_())) to.m_21195_(effect.m_19544_());
        }
    }

    /** Turns the local player to the given yaw and pitch (degrees) by a mouse turn, and tells the server the result. */
    static void look(float yaw, float pitch) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) throw new IllegalStateException("The client is in no world");
        player.turn((yaw - player.m_146908_()) / DEGREES_PER_TURN_UNIT, (pitch - player.m_146909_()) / DEGREES_PER_TURN_UNIT);
        System.out.printf(Locale.ROOT, "[client] %s faces %.1f %.1f%n", player, player.m_146908_(), player.m_146909_());
        // The rotation goes straight to the server player's packet handler and is sent only when
        // look is called. Minecraft's client instead sends its movement packets over the
        // connection from its own tick.
        serverPlayer.f_8906_.handleMovePlayer(ServerboundMovePlayerPacket.rot(player.m_146908_(), player.m_146909_()));
    }

    static boolean command(String[] a) {
        if (List.of("particle", "key", "use", "attack").contains(a[0]) && mc.f_91074_ == null) throw new IllegalStateException("The client is in no world");
        switch (a[0]) {
            case "frame" -> frame(a.length > 1 ? Float.parseFloat(a[1]) : 1.0F);
            case "screenshot" -> screenshot(new File(a[1]));
            case "particle" -> particle(a);
            case "key" -> key(Arrays.asList(a).subList(1, a.length));
            case "use", "attack" -> interact(a[0]);
            case "pause" -> mc.m_91152_(new Screen(Component.m_237113_("Game Menu")) {});
            case "resume" -> mc.m_91152_(null);
            case "stopsound" -> mc.m_91106_().stop(a.length > 1 ? new ResourceLocation(a[1]) : null);
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void frame(float partialTick) {
        String report = mc.f_91063_.render(partialTick);
        int error = GL11.glGetError();
        System.out.println("[frame] " + ++frames + ": " + report + (error != GL11.GL_NO_ERROR ? ", GL error 0x" + Integer.toHexString(error) : ""));
    }

    /** Reads the main target's colour back and writes it as a PNG (top row first). */
    private static void screenshot(File file) {
        RenderTarget main = mc.m_91385_();
        int width = main.f_83915_, height = main.f_83916_;
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        main.m_83956_();
        GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        main.m_83963_();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                image.setRGB(x, height - 1 - y, (pixels.get(i) & 0xFF) << 16 | (pixels.get(i + 1) & 0xFF) << 8 | pixels.get(i + 2) & 0xFF);
            }
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[screenshot] " + width + "x" + height + " written to " + file);
    }

    /** particle <type> <x> <y> <z> [<dx> <dy> <dz>]: spawned on the client through the type's provider. */
    private static void particle(String[] a) {
        if (!(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(a[1])) instanceof ParticleOptions options)) {
            throw new IllegalArgumentException("Unknown particle " + a[1]);
        }
        double[] v = new double[6];
        for (int i = 0; i < 6; i++) v[i] = a.length > i + 2 ? Double.parseDouble(a[i + 2]) : 0.0;
        Particle particle = mc.f_91061_.m_107370_(options, v[0], v[1], v[2], v[3], v[4], v[5]);
        System.out.println("[particle] " + a[1] + " made " + particle);
    }

    /** key <forward|back|left|right|jump|sneak>...: those keys held for this tick's movement input. */
    private static void key(List<String> keys) {
        for (String key : keys) {
            if (!List.of("forward", "back", "left", "right", "jump", "sneak").contains(key)) throw new IllegalArgumentException("Unknown key " + key);
        }
        LocalPlayer player = mc.f_91074_;
        Input input = player.f_108618_;
        input.set(keys.contains("forward"), keys.contains("back"), keys.contains("left"), keys.contains("right"), keys.contains("jump"),
                keys.contains("sneak"));
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        System.out.println("[input] " + input);
    }

    /** use / attack: the interaction key pressed; the action happens unless a listener cancels it. */
    private static void interact(String key) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(key.equals("attack") ? 0 : 1);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        System.out.println("[input] " + (event.isAttack() ? "attack" : "use") + (cancelled ? " cancelled" : " done") + ", hand "
                + (event.shouldSwingHand() ? "swings" : "does not swing"));
    }

    /** Leaves the world (as quitting does) and closes the window. */
    static void stop() {
        leave();
        mc.close();
        mc = null;
        System.out.println("[client] window closed");
    }
}
