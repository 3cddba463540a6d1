/*
 * Renders one Judgment domain into an offscreen colour-and-depth target sized to the current
 * frame, adding the living entities it affects once the entrance is over, so that other passes can
 * read the result through color() and depth(). capture saves the caller's framebuffers, viewport,
 * clear colour, projection, vertex sorting and model-view stack. It then draws with the frame's
 * own view and projection, and restores all of that state in finally, including on the early
 * return for a distant domain. The capturing flag is true only while capture is drawing. Actor
 * lookups are cached per domain and game tick, and release drops both that cache and the target.
 */
package com.telrozo.client.domain.judgment;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.telrozo.client.vfx.WorldVfxRenderer;
import com.telrozo.entity.domain.JudgmentDomainEntity;
import com.telrozo.voiddomain.client.GlState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Captures the Judgment stage into a private render target at the frame's resolution.
 *
 * Framebuffer bindings, viewport, clear color and matrices are saved before the
 * pass and restored in a finally block.
 */
public final class JudgmentStageCapture {
    /**
     * Created lazily by capture and rebuilt whenever the frame size changes. It is null until the
     * first capture and again after release, so color() and depth() need a capture to have run
     * first.
     */
    private static RenderTarget target;
    /**
     * One shared 1 MiB vertex buffer serves every draw in the pass. It is flushed after the actors
     * and again after the entrance, so each batch reaches the target while the target is still
     * bound.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(
            new BufferBuilder(1024 * 1024));
    private static boolean capturing;

    /**
     * The living entities gathered for a domain, together with the game time at which they were
     * gathered.
     */
    private record Actors(long tick, List<LivingEntity> entities) {}
    /**
     * Weak keys let a domain entity that is no longer referenced elsewhere drop out of the cache
     * without an explicit removal.
     */
    private static final Map<JudgmentDomainEntity, Actors> ACTORS = new WeakHashMap<>();

    private JudgmentStageCapture() {
    }

    public static boolean capturing() {
        return capturing;
    }

    public static int color() {
        return target.m_83975_();
    }

    public static int depth() {
        return target.m_83980_();
    }

    public static void capture(JudgmentDomainEntity domain, WorldVfxRenderer.Frame frame) {
        Minecraft mc = Minecraft.m_91087_();
        int previousDraw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int previousRead = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        float[] clearColor = new float[4];
        GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor);
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting sorting = RenderSystem.getVertexSorting();
        PoseStack modelView = RenderSystem.getModelViewStack();
        // Pushed here and popped in finally, so the identity matrix set below lasts only for this
        // pass.
        modelView.m_85836_();
        try (GlState.State ignored = new GlState.State()) {
            // Compares the target's size fields with the frame. For example, resizing the window
            // from 1920x1080 to 1280x720 calls m_83930_ on the old target and allocates a new one.
            if (target == null || target.f_83915_ != frame.width() || target.f_83916_ != frame.height()) {
                if (target != null) {
                    target.m_83930_();
                }
                target = new TextureTarget(frame.width(), frame.height(), true, Minecraft.f_91002_);
                // Fresh targets clear to transparent black.
                target.m_83931_(0.0f, 0.0f, 0.0f, 0.0f);
            }
            // These run before the distance check, so a domain that is too far away still leaves
            // the target reset for this frame instead of showing the previous frame's stage.
            target.m_83954_(Minecraft.f_91002_);
            target.m_83947_(true);

            // Squared distances avoid a square root: a camera 25 blocks away gives 625, which is
            // at least 24*24 = 576, so nothing is drawn.
            double span = 24.0;
            if (frame.camera().m_82557_(domain.m_20182_()) >= span * span) {
                return;
            }
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
            RenderSystem.depthMask(true);
            modelView.m_166856_();
            RenderSystem.applyModelViewMatrix();
            // The frame's projection and view replace the caller's, and every entity offset passed
            // below is measured from frame.camera().
            RenderSystem.setProjectionMatrix(frame.projection(), VertexSorting.f_276450_);
            PoseStack poses = new PoseStack();
            poses.m_85850_().m_252922_().set(frame.view());
            poses.m_85850_().m_252943_().set(frame.normal());
            // Set only after all GL state is prepared, so renderers reached through the dispatcher
            // can call capturing() to tell this pass apart from the normal world pass.
            capturing = true;
            EntityRenderDispatcher dispatcher = mc.m_91290_();
            Vec3 center = domain.m_20182_().m_82546_(frame.camera());
            dispatcher.m_114384_(domain, center.f_82479_, center.f_82480_, center.f_82481_,
                    domain.m_146908_(), frame.partial(), poses, BUFFERS, LightTexture.f_109885_);
            if (domain.visualAge(frame.partial()) >= JudgmentDomainEntity.BLACKOUT_END) {
                // Once the entrance is over, the affected actors are drawn into the stage.
                for (LivingEntity entity : actors(domain)) {
                    // The advocate and defendant that actors() adds must still pass domain.affects
                    // here. The camera entity is also left out when the options check holds.
                    if (!domain.affects(entity)
                            || entity == mc.m_91288_() && mc.f_91066_.m_92176_().m_90612_()) {
                        continue;
                    }
                    // The position is interpolated between the previous tick and the current one
                    // by frame.partial(), then made relative to the camera. The yaw passed below
                    // is interpolated the same way.
                    Vec3 around = new Vec3(
                            Mth.m_14139_(frame.partial(), entity.f_19790_, entity.m_20185_()),
                            Mth.m_14139_(frame.partial(), entity.f_19791_, entity.m_20186_()),
                            Mth.m_14139_(frame.partial(), entity.f_19792_, entity.m_20189_())
                    ).m_82546_(frame.camera());
                    dispatcher.m_114384_(entity, around.f_82479_, around.f_82480_, around.f_82481_,
                            Mth.m_14189_(frame.partial(), entity.f_19859_, entity.m_146908_()), frame.partial(),
                            poses, BUFFERS, LightTexture.f_109885_);
                }
            }
            BUFFERS.m_109911_();
            // Before BLACKOUT_END the stage holds the domain plus the entrance effect. From
            // BLACKOUT_END on it holds the domain plus its actors, never both extras at once.
            if (domain.visualAge(frame.partial()) < JudgmentDomainEntity.BLACKOUT_END) {
                // The entrance effect is drawn only until the actors are revealed.
                JudgmentDomainRenderer.entrance(domain.visualAge(frame.partial()), new PoseStack(), BUFFERS);
                BUFFERS.m_109911_();
            }
        } finally {
            // Runs on every exit, including the distance return and any exception from a renderer,
            // so the caller's framebuffers, viewport and clear colour come back exactly as they
            // were read at the start.
            capturing = false;
            modelView.m_85849_();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(projection, sorting);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousRead);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, previousDraw);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            RenderSystem.clearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        }
    }

    /** Nearby actors are looked up once per game tick and cached per domain. */
    private static List<LivingEntity> actors(JudgmentDomainEntity domain) {
        // Game time keys the cache, so several frames within one tick reuse the same list and the
        // next tick triggers a fresh query.
        long tick = domain.m_9236_().m_46467_();
        Actors cached = ACTORS.get(domain);
        if (cached != null && cached.tick == tick) {
            return cached.entities;
        }
        double radius = JudgmentDomainEntity.FIELD_RADIUS;

        // The search box is a cube of half-width FIELD_RADIUS centred 3 blocks above the domain's
        // position, and its results are filtered by domain.affects.
        Vec3 center = domain.m_20182_().m_82520_(0.0, 3.0, 0.0);
        List<LivingEntity> entities = new ArrayList<>(domain.m_9236_().m_6443_(
                LivingEntity.class,
                new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                         center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius),
                domain::affects
        ));
        // Participants the query missed, such as ones outside the box, are appended once, and
        // contains prevents a duplicate when they were already found. A null or non-living
        // participant fails the instanceof test and is skipped.
        for (Entity participant : new Entity[]{domain.advocate(), domain.defendant()}) {
            if (participant instanceof LivingEntity living && !entities.contains(living)) {
                // The advocate and defendant are always part of the stage.
                entities.add(living);
            }
        }
        ACTORS.put(domain, new Actors(tick, entities));
        return entities;
    }

    /**
     * After this, the next capture builds a new target and queries the actors again.
     */
    public static void release() {
        ACTORS.clear();
        if (target != null) {
            target.m_83930_();
            target = null;
        }
    }
}
