/*
 * Captures scene data for the void domain effect each frame, and clears terrain depth inside the
 * domain sphere. beginFrame resets the per-frame flags and decides whether capture is wanted.
 * terrain then snapshots depth and draws a full-screen pass with the clear shader, but only when
 * the domain is fully aged, visible, and around the camera. entities takes the second snapshot,
 * and bind gives that snapshot to an effect shader, or zeros when it is not usable. All state is
 * static; only the snapshots and the remembered level outlive a frame.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

final class DomainWorldCapture {
    private static final SceneSnapshot TERRAIN = new SceneSnapshot();
    private static final SceneSnapshot ENTITIES = new SceneSnapshot();
    /**
     * Changed only through setShader, which first drops all captured state.
     */
    private static ShaderInstance clearShader;
    /**
     * Per-frame flags. wanted is set in beginFrame, cleared after terrain draws its quad, and
     * ready after a successful entity capture.
     */
    private static boolean wanted;
    private static boolean ready;
    private static boolean cleared;
    /**
     * The world object the snapshots belong to, compared by identity with the client's current
     * one.
     */
    private static Object level;

    private DomainWorldCapture() {
    }

    static void setShader(ShaderInstance shader) {
        release();
        clearShader = shader;
    }

    static void release() {
        TERRAIN.release();
        ENTITIES.release();
        cleared = false;
        ready = false;
        wanted = false;
        level = null;
    }

    /**
     * Debug string of the four flags. For example, "w1/r0/c0/s1" means capture is wanted and the
     * shader is set, but nothing has been captured yet.
     */
    static String status() {
        return "w" + (wanted ? 1 : 0) + "/r" + (ready ? 1 : 0) + "/c" + (cleared ? 1 : 0) + "/s" + (clearShader != null ? 1 : 0);
    }

    static void beginFrame() {
        Minecraft mc = Minecraft.m_91087_();
        // A changed or null level releases everything, so no snapshot from another world survives.
        if (level != mc.f_91073_) {
            release();
            level = mc.f_91073_;
        }
        // Both flags restart false each frame, so bind never uses an earlier frame's capture.
        cleared = false;
        ready = false;
        wanted = mc.f_91073_ != null && VoidDomain.active() != null;
        // With no active domain, both snapshots are released rather than kept.
        if (!wanted) {
            TERRAIN.release();
            ENTITIES.release();
        }
    }

    static void terrain(RenderLevelStageEvent event) {
        if (!wanted || clearShader == null) return;
        UnlimitedVoid domain = VoidDomain.active();
        if (domain == null) return;
        long time = ClientEffectClock.ticks();
        float partial = event.getPartialTick();
        Vec3 eye = event.getCamera().m_90583_();
        // The clear waits until age reaches 1 and visibility reaches 0.99, so terrain is cut only
        // once the domain is fully formed.
        if (domain.age(time, partial) < 1.0F || domain.visibility(time, partial) < 0.99F) return;
        if (!VoidDomain.interior(domain, eye, time, partial)) return;
        // Both resources are closed on every exit path, including the return when the capture
        // fails.
        try (GlState.State ignored = new GlState.State(); SceneSnapshot.Target scratch = new SceneSnapshot.Target()) {
            if (!TERRAIN.capture()) return;
            // The projection matrix is copied first, because JOML's mul and invert modify the
            // Matrix4f they are called on.
            Matrix4f viewProjection = new Matrix4f(event.getProjectionMatrix()).mul(event.getPoseStack().m_85850_().m_252922_());
            clearShader.m_173350_("SceneDepth", TERRAIN.depth());
            clearShader.m_173356_("InverseViewProjection").m_5679_(viewProjection.invert());
            // The centre is sent relative to the eye. The radius is scaled by expansion, so the
            // cleared sphere follows the domain's growth.
            Vec3 centre = domain.center.m_82546_(eye);
            clearShader.m_173356_("CenterRelative").m_5889_((float) centre.f_82479_, (float) centre.f_82480_, (float) centre.f_82481_);
            clearShader.m_173356_("Radius").m_5985_(domain.radius * domain.expansion(time, partial));
            RenderSystem.setShader(() -> clearShader);
            RenderSystem.enableDepthTest();
            // GL_ALWAYS with depth writes on makes the quad write depth at every pixel, whatever
            // was stored there. Blending and culling are off, so every pixel is written and the
            // winding does not matter.
            RenderSystem.depthFunc(GL11.GL_ALWAYS);
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            RenderSystem.disableCull();
            quad();
            // Set only after the quad is drawn. Any earlier return leaves it false, which makes
            // bind treat the frame as unusable when requireTerrain is true.
            cleared = true;
        }
    }

    static void entities() {
        if (!wanted) return;
        // This call runs first on every wanted frame, ahead of the entity capture.
        Minecraft.m_91087_().m_91269_().m_110104_().m_109911_();
        try (GlState.State ignored = new GlState.State(); SceneSnapshot.Target scratch = new SceneSnapshot.Target()) {
            ready = ENTITIES.capture();
        }
    }

    static void bind(ShaderInstance shader, boolean requireTerrain) {
        // With requireTerrain, the entity snapshot counts only if terrain was cleared this frame;
        // otherwise ready alone decides. An unusable frame binds texture 0 and sets RawSceneReady
        // to 0, so shaders can branch on that uniform.
        boolean useful = ready && (!requireTerrain || cleared);
        shader.m_173356_("RawSceneReady").m_5985_(useful ? 1.0F : 0.0F);
        shader.m_173350_("RawSceneColor", useful ? ENTITIES.color() : 0);
        shader.m_173350_("RawSceneDepth", useful ? ENTITIES.depth() : 0);
    }

    /**
     * Emits four corners spanning -1 to 1 in x and y at z 1, with UVs from 0 to 1, as QUADS. It
     * draws with whatever shader RenderSystem currently holds.
     */
    private static void quad() {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        b.m_5483_(-1, -1, 1).m_7421_(0, 0).m_193479_(-1).m_5752_();
        b.m_5483_(1, -1, 1).m_7421_(1, 0).m_193479_(-1).m_5752_();
        b.m_5483_(1, 1, 1).m_7421_(1, 1).m_193479_(-1).m_5752_();
        b.m_5483_(-1, 1, 1).m_7421_(0, 1).m_193479_(-1).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
    }
}
