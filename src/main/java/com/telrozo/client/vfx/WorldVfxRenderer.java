package com.telrozo.client.vfx;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telrozo.client.conflagration.ConflagrationScene;
import com.telrozo.client.domain.judgment.ExecutionerSwordEffect;
import com.telrozo.client.domain.judgment.JudgmentSceneEffect;
import com.telrozo.client.domain.shingan.ShinganSceneEffect;
import com.telrozo.client.orb.OrbVfxRenderer;
import com.telrozo.voiddomain.client.ForgeWorldView;
import com.telrozo.voiddomain.client.GlState;
import com.telrozo.voiddomain.client.WaterSceneCapture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;


/**
 * Draws every registered {@link WorldEffect} after the level as fullscreen shader passes. Effect
 * providers are tried per entity; this renderer is generic, other effects register the same way.
 */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class WorldVfxRenderer {

    /**
     * Every provider is asked about every entity each frame, so one entity can yield several
     * effects. Registration order only breaks ties, because the sort is stable.
     */
    private static final List<BiFunction<Entity, Float, WorldEffect>> PROVIDERS = new ArrayList<>();
    /** Ping-pong targets used when effects are chained. */
    private static final TextureTarget[] CHAIN = new TextureTarget[2];

    static {
        register(OrbVfxRenderer::effect);
        register(ShinganSceneEffect::effect);
        register(JudgmentSceneEffect::effect);
        register(ExecutionerSwordEffect::effect);
    }

    private WorldVfxRenderer() {}

    public static void register(BiFunction<Entity, Float, WorldEffect> provider) {
        PROVIDERS.add(provider);
    }

    /**
     * Built once per frame and shared by all passes. viewProjection is projection × pose matrix,
     * and the view, normal and projection matrices are fresh copies for this frame.
     */
    public record Frame(
            float partial, float seconds, Vec3 camera, Matrix4f viewProjection, Matrix4f inverseViewProjection,
            float projectionY, int width, int height,
            Matrix4f view, Matrix3f normal, Matrix4f projection) {}

    /**
     * LOWEST priority makes this run after other AFTER_LEVEL subscribers, so the effects draw over
     * their output.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        List<WorldEffect> effects = new ArrayList<>();
        for (Entity entity : mc.f_91073_.m_104735_()) {
            for (BiFunction<Entity, Float, WorldEffect> provider : PROVIDERS) {
                WorldEffect effect = provider.apply(entity, event.getPartialTick());
                // Providers return null while their effect should not draw. An effect without a
                // shader is skipped too.
                if (effect != null && effect.shader() != null) {
                    effects.add(effect);
                }
            }
        }
        // ConflagrationScene adds its effects straight to the list, bypassing the null-shader
        // check above, so removeIf below catches them.
        ConflagrationScene.collect(effects, event.getPartialTick());
        effects.removeIf(effect -> effect.shader() == null);
        if (effects.isEmpty()) {
            return;
        }
        // The matrices come from the event ForgeWorldView.finish returns, not the incoming one.
        RenderLevelStageEvent world = ForgeWorldView.finish(event);
        Matrix4f vp = new Matrix4f(world.getProjectionMatrix())
                .mul(world.getPoseStack().m_85850_().m_252922_());
        // Time is game time modulo 24000 ticks, plus the partial tick, divided by 20. For example,
        // tick 24010 with partial 0.5 gives (10 + 0.5) / 20 = 0.525 s, and it wraps every 1200 s.
        Frame frame =
                new Frame(
                        event.getPartialTick(),
                        (mc.f_91073_.m_46467_() % 24_000L + event.getPartialTick()) / 20f,
                        event.getCamera().m_90583_(),
                        vp,
                        new Matrix4f(vp).invert(),
                        Math.abs(world.getProjectionMatrix().m11()),
                        mc.m_91385_().f_83915_,
                        mc.m_91385_().f_83916_,
                        new Matrix4f(world.getPoseStack().m_85850_().m_252922_()),
                        new Matrix3f(world.getPoseStack().m_85850_().m_252943_()),
                        new Matrix4f(world.getProjectionMatrix()));

        // Draw by layer, and within a layer from the farthest effect to the nearest.
        effects.sort(Comparator
                .comparingInt(WorldEffect::layer)
                .thenComparing(Comparator.comparingDouble(
                                (WorldEffect effect) -> effect.center().m_82557_(frame.camera()))
                        .reversed()));
        // The state is restored on every exit, including the early return when capture fails.
        try (GlState.State ignored = new GlState.State()) {
            if (!WaterSceneCapture.capture()) {
                return;
            }
            if (chainable(effects)) {
                drawChained(mc, effects, frame);
            } else {
                drawEachPass(effects, frame, true);
            }
        }
    }

    /**
     * Whether the effects can be drawn through the ping-pong chain: there must be at least two, and
     * every one must be composite and not occlude the world.
     */
    private static boolean chainable(List<WorldEffect> effects) {
        // A single effect gains nothing from the extra target round trip.
        if (effects.size() < 2) {
            return false;
        }
        for (WorldEffect effect : effects) {
            if (effect.composite() && !effect.occludesWorld()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Chains the effects through the two ping-pong targets. The first effect samples the captured scene
     * colour; every later effect samples the target the previous one wrote. The last effect writes into
     * the main render target.
     */
    private static void drawChained(Minecraft mc, List<WorldEffect> effects, Frame frame) {
        int width = frame.width();
        int height = frame.height();
        int last = effects.size() - 1;
        // Slot 0 is created or resized and handed to WaterSceneCapture before any pass runs.
        TextureTarget seed = target(0, width, height);
        seed.m_83954_(Minecraft.f_91002_);
        WaterSceneCapture.seed(seed);
        for (int i = 0; i < effects.size(); i++) {
            // Effect i writes slot i & 1 and the next one reads it. With three effects: 0 writes
            // slot 0, 1 reads slot 0 and writes slot 1, and 2 reads slot 1 and writes the main
            // target.
            TextureTarget destination = i == last ? null : target(i & 1, width, height);
            if (destination == null) {
                mc.m_91385_().m_83947_(true);
            } else {
                destination.m_83947_(true);
            }
            // Only the first pass sees the captured scene colour. Later passes see the previous
            // pass's output. All passes share the captured depth.
            int sceneColor = i == 0
                    ? WaterSceneCapture.color()
                    : target((i - 1) & 1, width, height).m_83975_();
            drawPass(effects.get(i), sceneColor, WaterSceneCapture.depth(), frame);
        }
        // Leaves the main target current once the chain ends.
        mc.m_91385_().m_83947_(true);
    }

    /**
     * Fallback that draws each effect straight onto the current target. The first effect uses the
     * capture already performed in {@link #render}; later passes capture the scene again first.
     */
    private static void drawEachPass(List<WorldEffect> effects, Frame frame, boolean firstCaptured) {
        boolean captured = firstCaptured;
        for (WorldEffect effect : effects) {
            if (!captured && !WaterSceneCapture.capture()) {
                break;
            }
            // Every pass after the first captures again, so it samples the previous passes'
            // output. A failed capture skips the remaining effects.
            captured = false;
            drawPass(effect, WaterSceneCapture.color(), WaterSceneCapture.depth(), frame);
        }
    }

    /** Returns the chain target in the given slot, recreating it when the screen size changed. */
    private static TextureTarget target(int slot, int width, int height) {
        TextureTarget target = CHAIN[slot];
        // Recreated only when the screen size differs, and the old target is released first.
        if (target == null || target.f_83915_ != width || target.f_83916_ != height) {
            if (target != null) {
                target.m_83930_();
            }
            target = new TextureTarget(width, height, false, Minecraft.f_91002_);
            target.m_83931_(0f, 0f, 0f, 0f);
            CHAIN[slot] = target;
        }
        return target;
    }

    private static void drawPass(WorldEffect effect, int sceneColor, int sceneDepth, Frame frame) {
        ShaderInstance shader = effect.shader();
        // These names must match the shader's samplers and uniforms.
        shader.m_173350_("SceneDepth", sceneDepth);
        shader.m_173350_("SceneColor", sceneColor);
        shader.m_173356_("InverseViewProjection").m_5679_(frame.inverseViewProjection());
        shader.m_173356_("ViewProjection").m_5679_(frame.viewProjection());
        shader.m_173356_("Time").m_5985_(frame.seconds());
        shader.m_173356_("ScreenSize").m_7971_(frame.width(), frame.height());
        vector(shader, "CenterRelative", effect.center().m_82546_(frame.camera()));
        shader.m_173356_("Visibility").m_5985_(1f);
        // Bound after the shared uniforms so the effect's values win.
        effect.uniforms().bind(shader, frame);
        // An occluder keeps the depth test on (always passing) and writes depth; a non-occluder
        // ignores depth entirely. GlState.State restores the previous state afterwards.
        if (effect.occludesWorld()) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(GL11.GL_ALWAYS);
        } else {
            RenderSystem.disableDepthTest();
        }
        RenderSystem.depthMask(effect.occludesWorld());
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        // ONE, ZERO replaces the target for composite effects; otherwise ONE, ONE_MINUS_SRC_ALPHA blends over it.
        RenderSystem.blendFunc(GL11.GL_ONE, effect.composite() ? GL11.GL_ZERO : GL11.GL_ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShader(() -> shader);
        quad();
    }

    public static void vector(ShaderInstance shader, String name, Vec3 value) {
        shader.m_173356_(name).m_5889_((float) value.f_82479_, (float) value.f_82480_, (float) value.f_82481_);
    }

    /**
     * One quad spanning clip space from -1 to 1 in x and y at z = 1, with UV (0,0) at the
     * bottom-left and (1,1) at the top-right, so every screen pixel runs the shader once.
     */
    private static void quad() {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        b.m_5483_(-1.0, -1.0, 1.0).m_7421_(0f, 0f).m_193479_(-1).m_5752_();
        b.m_5483_(1.0, -1.0, 1.0).m_7421_(1f, 0f).m_193479_(-1).m_5752_();
        b.m_5483_(1.0, 1.0, 1.0).m_7421_(1f, 1f).m_193479_(-1).m_5752_();
        b.m_5483_(-1.0, 1.0, 1.0).m_7421_(0f, 1f).m_193479_(-1).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
    }
}
