/*
 * Keeps the conflagration scene last received from the network and turns it into client visuals.
 * collect() queues a sky layer and a meteor layer as WorldEffects, fog() darkens the fog colour,
 * and camera() shakes the view. The scene, both shaders and the visible list are shared static
 * state. setSky and setMeteors supply the shaders, receive replaces or clears the scene, and tick
 * and logout clear it. Every consumer first checks valid(), which needs the scene's dimension to
 * match and the ticks since the plan's start to be below DURATION.
 */
package com.telrozo.client.conflagration;

import com.telrozo.client.vfx.WorldEffect;
import com.telrozo.spell.conflagration.ConflagrationNetwork;
import com.telrozo.spell.conflagration.ConflagrationPlan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 燎天的客户端场景:保存同步来的场景,并提供天空层、陨石层、雾色与镜头震动。
 */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class ConflagrationScene {
    private static ShaderInstance sky;
    private static ShaderInstance meteors;
    /**
     * Latest non-stop packet, or null when none is active.
     */
    private static ConflagrationNetwork.Scene scene;

    /**
     * Meteor slot count: each frame writes exactly this many Head, Tail and Seed uniforms (Head0
     * to Head19).
     */
    private static final int SLOTS = 20;
    /**
     * Scratch list reused on every collect and cleared on logout; the meteor callback reads it as
     * sorted by the same collect call.
     */
    private static final List<ConflagrationPlan.Strike> visible = new ArrayList<>();

    /**
     * 天空层 shader。
     */
    public static void setSky(ShaderInstance shader) {
        sky = shader;
    }

    /**
     * 陨石层 shader。
     */
    public static void setMeteors(ShaderInstance shader) {
        meteors = shader;
    }

    public static void receive(ConflagrationNetwork.Scene packet) {
        // A stop packet clears the scene only when its plan id matches the current one, so a late
        // stop for an older plan can't cancel a newer scene. Any other packet replaces the scene
        // outright.
        if (packet.stop()) {
            if (scene != null && scene.plan().id().equals(packet.plan().id())) {
                scene = null;
            }
        } else {
            scene = packet;
        }
    }

    public static ConflagrationPlan active() {
        return valid() ? scene.plan() : null;
    }

    /**
     * The elapsed check is strict, so the scene is already invalid when ticks equal DURATION, the
     * same point at which tick() clears it.
     */
    private static boolean valid() {
        Minecraft mc = Minecraft.m_91087_();
        return scene != null && mc.f_91073_ != null
                && scene.dimension().equals(mc.f_91073_.m_46472_().m_135782_())
                && mc.f_91073_.m_46467_() - scene.plan().start() < ConflagrationPlan.DURATION;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        scene = null;
        visible.clear();
    }

    /**
     * 场景超时后清除。
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // These are the same conditions as valid(), but with >=. A scene from another dimension is
        // not cleared here, only hidden by valid().
        if (scene != null && Minecraft.m_91087_().f_91073_ != null
                && scene.dimension().equals(Minecraft.m_91087_().f_91073_.m_46472_().m_135782_())
                && Minecraft.m_91087_().f_91073_.m_46467_() - scene.plan().start() >= ConflagrationPlan.DURATION) {
            scene = null;
        }
    }

    /**
     * 压入渲染队列。
     */
    public static void collect(List<WorldEffect> effects, float partial) {
        if (!valid()) return;
        Minecraft mc = Minecraft.m_91087_();
        ConflagrationPlan plan = scene.plan();
        // Partial ticks keep animation smooth between ticks. For example, 30 ticks elapsed plus
        // 0.5 partial gives ticks 30.5 and age 1.525 seconds.
        float ticks = (float) (mc.f_91073_.m_46467_() - plan.start()) + partial;
        float age = ticks / 20.0F;
        float layer = layerFade(age);

        effects.add(new WorldEffect(sky, plan.center(), -100,
                true, false, (shader, frame) -> {
            shader.m_173356_("Age").m_5985_(age);
            shader.m_173356_("Visibility").m_5985_(layer);
            shader.m_173356_("FeedbackScale").m_5985_((float) mc.f_91066_.m_231924_().m_231551_().doubleValue());
        }));

        // Without a meteor shader, only the sky layer is queued.
        if (meteors == null) return;
        // 选出至多 SLOTS 个可见陨石:巨陨优先,其余按距离与大小排序。
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        visible.clear();
        for (ConflagrationPlan.Strike s : plan.strikes()) {
            // A strike counts from launch until 56 ticks after impact for giants, or 24 for
            // others. A giant with impact 200 stays until tick 256.
            double impactBand = s.impact() + (s.giant() ? 44 + 12 : 24);
            if (ticks >= s.launch() && ticks < impactBand) {
                double near = s.to().m_82557_(camera);
                // Squared distances avoid a square root, so strikes whose landing point is 384 or
                // more from the camera are skipped.
                if (near < 384.0D * 384.0D) visible.add(s);
            }
        }
        // Giants get -1e9 so they always rank first. Others rank by squared head distance over
        // size squared: size 2 at distance 20 gives 400/4 = 100, which beats size 1 at distance 15
        // (225).
        visible.sort(Comparator.comparingDouble(s -> s.giant() ? -1.0E9D
                : s.head(ticks).m_82557_(camera) / (s.size() * s.size())));
        // The trim must come before the re-sort below, because after that the order no longer
        // reflects priority.
        if (visible.size() > SLOTS) visible.subList(SLOTS, visible.size()).clear();
        // 由远到近绘制
        visible.sort(Comparator.comparingDouble((ConflagrationPlan.Strike s) ->
                s.head(ticks).m_82557_(camera)).reversed());

        effects.add(new WorldEffect(meteors, plan.center(), 8, true, false, (shader, frame) -> {
            shader.m_173356_("Age").m_5985_(age);
            shader.m_173356_("BlastRadius").m_5985_(plan.blastRadius());
            shader.m_173356_("Breakthrough").m_5889_(9.0F, 0.45F, 3.0F);
            shader.m_173356_("FeedbackScale").m_5985_((float) mc.f_91066_.m_231924_().m_231551_().doubleValue());
            shader.m_173356_("Visibility").m_5985_(layer);
            int count = Math.min(SLOTS, visible.size());
            shader.m_173356_("Count").m_142617_(count);
            for (int i = 0; i < SLOTS; i++) {
                // All SLOTS uniforms are written every frame, so a slot left over from a frame
                // with more meteors can't linger.
                if (i >= count) {
                    // 空槽清零
                    shader.m_173356_("Head" + i).m_5805_(0.0F, 0.0F, 0.0F, 0.0F);
                    continue;
                }
                ConflagrationPlan.Strike s = visible.get(i);
                // This is negative before impact and in seconds after it.
                float impactAge = (ticks - s.impact()) / 20.0F;
                Vec3 head = s.head(ticks).m_82546_(frame.camera());
                if (s.giant()) head = head.m_82520_(0.0D, s.size(), 0.0D);
                // Non-giants start at 0.18 of their size and ease to full over 8 ticks. Four ticks
                // after launch, smooth(0.5) = 0.5 gives 0.18 + 0.41 = 0.59.
                float grow = s.giant() ? 1.0F : 0.18F + 0.82F * smooth((ticks - s.launch()) / 8.0F);
                shader.m_173356_("Head" + i).m_5805_((float) head.f_82479_, (float) head.f_82480_, (float) head.f_82481_,
                        s.size() * grow);
                // The scalar is 30 for giants, otherwise 28 + 12 times size; size 1.5 gives 46.
                Vec3 tail = s.from().m_82546_(s.to()).m_82541_().m_82490_(s.giant() ? 30.0D
                        : 28.0F + s.size() * 12.0F);
                // The sign tells the shader the phase. Before impact the value is 1 plus the
                // fraction of flight elapsed (1.5 halfway). From impact on it is -0.001 minus the
                // seconds since impact, so it is strictly negative even at the impact tick.
                float tailAge = impactAge >= 0.0F ? -0.001F - impactAge : 1.0F + (ticks - s.launch()) / s.flight();
                shader.m_173356_("Tail" + i).m_5805_((float) tail.f_82479_, (float) tail.f_82480_, (float) tail.f_82481_,
                        tailAge);
                shader.m_173356_("Seed" + i).m_5985_(s.seed());
            }
        }));
    }

    /**
     * 整面的淡入/淡出。
     */
    private static float layerFade(float age) {
        // Fades in over the first 0.45 s and out over the 1.1 s ending at 15 s. The result is 1
        // between those spans, and at age 14.45 the fade-out factor is smooth(0.5) = 0.5.
        float in = smooth(age / 0.45F);
        float out = smooth((15.0F - age) / 1.1F);
        return in * out;
    }

    /**
     * 场景是否正在生效。
     */
    public static boolean rendering() {
        return valid();
    }

    /**
     * 场景期间把雾色压暗。
     */
    @SubscribeEvent
    public static void fog(ViewportEvent.ComputeFogColor event) {
        if (!valid()) return;
        Minecraft mc = Minecraft.m_91087_();
        float age = ((float) (mc.f_91073_.m_46467_() - scene.plan().start()) + (float) event.getPartialTick()) / 20.0F;
        // Ramps up over 3.2 s and back down between 12.4 and 15 s, peaking at 0.65. At age 5 it is
        // the full 0.65.
        float amount = smooth(age / 3.2F) * (1.0F - smooth((age - 12.4F) / 2.6F)) * 0.65F;
        event.setRed(Mth.m_14179_(amount, event.getRed(), 0.105F));
        event.setGreen(Mth.m_14179_(amount, event.getGreen(), 0.095F));
        event.setBlue(Mth.m_14179_(amount, event.getBlue(), 0.065F));
    }

    /**
     * Clamps x to the range 0 to 1, then returns 3x² − 2x³, so smooth(0.5) = 0.5 and the ends have
     * zero slope.
     */
    private static float smooth(float x) {
        x = Mth.m_14036_(x, 0.0F, 1.0F);
        return x * x * (3.0F - 2.0F * x);
    }

    /**
     * 按落点远近震动镜头。
     */
    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        if (!valid()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        // Unlike collect, age here stays in ticks; dt and elapsed convert to seconds.
        float age = (float) (mc.f_91073_.m_46467_() - scene.plan().start()) + (float) event.getPartialTick();
        float strength = 0.0F;
        Vec3 eye = event.getCamera().m_90583_();
        for (ConflagrationPlan.Strike s : scene.plan().strikes()) {
            float dt = (age - s.impact()) / 20.0F;
            // Falls off linearly to zero at 160 from a giant's landing point or 35 from other
            // strikes, so 80 from a giant gives 0.5.
            float perceived = Mth.m_14036_(1.0F - (float) eye.m_82554_(s.to()) / (s.giant() ? 160 : 35), 0.0F, 1.0F);
            // Impact shake lasts 3 s and decays exponentially, starting at 4.6 for giants and 0.35
            // for others.
            if (dt >= 0.0F && dt < 3.0F)
                strength += (s.giant() ? 4.6F : 0.35F) * Math.exp(-dt * (s.giant() ? 2.1D : 6.0D)) * perceived;
            // A giant still in flight adds a rumble growing to 0.30, plus breakthrough pulses. The
            // pulses are timed from the plan start, not from the strike's launch.
            if (s.giant() && age > s.launch() && dt < 0.0F) {
                strength += 0.30F * Mth.m_14036_((age - s.launch()) / s.flight(), 0.0F, 1.0F) * perceived;
                for (int pulse = 0; pulse < ConflagrationPlan.BREAKTHROUGH_PULSES; pulse++) {
                    // Each pulse rises over 0.05 s, then decays for up to 1.4 s, and weakens by
                    // 0.1 per index from 0.85.
                    float elapsed = (age - ConflagrationPlan.BREAKTHROUGH_START - pulse * ConflagrationPlan.BREAKTHROUGH_INTERVAL) / 20.0F;

                    if (elapsed >= 0.0F && elapsed < 1.4F)
                        strength += (0.85F - pulse * 0.1F) * smooth(elapsed / 0.05F) * Math.exp(-elapsed * 5.0F) * perceived;
                }
            }
        }
        // The sum is capped at 4.8, then multiplied by the same option value sent to the shaders
        // as FeedbackScale.
        strength = Math.min(4.8F, strength) * (float) mc.f_91066_.m_231924_().m_231551_().doubleValue();
        float time = age / 20.0F;
        // Distinct frequencies and weights (1, 0.6 and 0.42) keep pitch, yaw and roll from moving
        // in lockstep.
        event.setPitch(event.getPitch() + Mth.m_14031_(time * 73.0F) * strength);
        event.setYaw(event.getYaw() + Mth.m_14031_(time * 61.0F + 1.0F) * strength * 0.6F);
        event.setRoll(event.getRoll() + Mth.m_14031_(time * 49.0F + 3.0F) * strength * 0.42F);
    }
}
