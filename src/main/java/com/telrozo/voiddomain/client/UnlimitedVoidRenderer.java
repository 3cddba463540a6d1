/*
 * Draws the active void domain as one screen-covering quad with the shader handed in through
 * setShader, feeding it the domain's geometry, animation phase and, when available, a captured
 * copy of the scene. ready stays false until setShader has received a non-null instance. render
 * returns early without touching GL state when there is no shader, no level, or visibility is near
 * zero. GL state is restored by GlState.State before VoidStreamRenderer draws the inner streams,
 * and that happens only when the camera is inside the expanded sphere.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telrozo.TelroZoMod;
import com.telrozo.voiddomain.platform.RenderBuffers;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

final class UnlimitedVoidRenderer {

    private static ShaderInstance shader;
    /**
     * Tick of the last diagnostic line, so a tick that spans several frames logs only once.
     */
    private static long lastLogged = -1;

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the system locale is, e.g. 3.14159
     * becomes "3.14".
     */
    private static String round(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static void setShader(ShaderInstance value) {
        shader = value;
    }

    static boolean ready() {
        return shader != null;
    }

    static void render(RenderLevelStageEvent event, UnlimitedVoid domain) {
        Minecraft client = Minecraft.m_91087_();
        if (shader == null || client.f_91073_ == null) {
            return;
        }
        long now = ClientEffectClock.ticks();
        float partial = event.getPartialTick();
        // The current radius is the base radius times the expansion factor, e.g. a base of 20 at
        // scale 0.5 gives 10. The interior test below uses the same expanded radius.
        float scale = domain.expansion(now, partial);
        float radius = domain.radius * scale;
        float visibility = domain.visibility(now, partial);
        Vec3 camera = event.getCamera().m_90583_();
        // This exit comes before any GL state is saved or any capture runs, so a fully faded
        // domain costs nothing.
        if (visibility < 0.001F) {
            return;
        }
        boolean interior = VoidDomain.interior(domain, camera, now, partial);
        // Try-with-resources restores the saved GL state even if a uniform upload or the draw
        // throws.
        try (GlState.State state = new GlState.State()) {
            boolean scene = WaterSceneCapture.capture();
            DomainWorldCapture.bind(shader, true);
            // The scene textures are bound only when capture succeeded; UseScene tells the shader
            // whether they are valid.
            if (scene) {
                shader.m_173350_("SceneColor", WaterSceneCapture.color());
                shader.m_173350_("SceneDepth", WaterSceneCapture.depth());
            }
            // Projection times the pose matrix; its inverse, uploaded next, maps clip space back
            // through the same transform.
            Matrix4f viewProjection = new Matrix4f(event.getProjectionMatrix()).mul(event.getPoseStack().m_85850_().m_252922_());
            shader.m_173356_("ViewProjection").m_5679_(viewProjection);
            shader.m_173356_("InverseViewProjection").m_5679_(new Matrix4f(viewProjection).invert());
            // Clearing the translation leaves only rotation, so the inverse of this variant yields
            // view directions independent of camera position.
            Matrix4f skyViewProjection = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
            skyViewProjection.setTranslation(0.0F, 0.0F, 0.0F);
            shader.m_173356_("SkyInverseViewProjection").m_5679_(new Matrix4f(event.getProjectionMatrix()).mul(skyViewProjection).invert());
            // The centre is passed relative to the camera, matching the camera-relative matrices
            // above.
            Vec3 relative = domain.center.m_82546_(camera);
            shader.m_173356_("CenterRelative").m_5889_((float) relative.f_82479_, (float) relative.f_82480_, (float) relative.f_82481_);
            shader.m_173356_("Axis").m_5889_((float) domain.axis.f_82479_, (float) domain.axis.f_82480_, (float) domain.axis.f_82481_);
            // Keeps the radius positive even when the expansion factor is still zero.
            shader.m_173356_("Radius").m_5985_(Math.max(radius, 0.001F));
            shader.m_173356_("InteriorView").m_5985_(interior ? 1.0F : 0.0F);
            // The break and outer-sphere values are always zero on this path.
            shader.m_173356_("BreakProgress").m_5985_(0.0F);
            shader.m_173356_("BreakStyle").m_5985_(0.0F);
            shader.m_173356_("OuterCenter").m_5889_(0.0F, 0.0F, 0.0F);
            shader.m_173356_("OuterRadius").m_5985_(0.0F);
            shader.m_173356_("Time").m_5985_(domain.age(now, partial));
            // Switches from 0 to 1 once the domain's age reaches HOLE_TIME.
            shader.m_173356_("HoleMask").m_5985_(domain.age(now, partial) >= UnlimitedVoid.HOLE_TIME ? 1.0F : 0.0F);
            shader.m_173356_("Visibility").m_5985_(visibility);
            shader.m_173356_("Enclosed").m_5985_(domain.enclosed ? 1.0F : 0.0F);
            shader.m_173356_("UseScene").m_5985_(scene ? 1.0F : 0.0F);
            shader.m_173356_("ScreenEffects").m_5985_(client.f_91066_.m_231924_().m_231551_().floatValue());
            shader.m_173356_("FlashEnabled").m_5985_(1.0F);
            // Diagnostic: status log once every 20 ticks.
            if (now % 20 == 0 && now != lastLogged) {
                lastLogged = now;
                TelroZoMod.LOGGER.info(
                        "[void] t={} age={} vis={} r={} enclosed={} interior={} scene={} cap={} centerRel=({},{},{}) axis=({},{},{}) cam=({},{},{})",
                        now, round(domain.age(now, partial)), round(visibility), round(radius), domain.enclosed, interior, scene, DomainWorldCapture.status(),
                        round(relative.f_82479_), round(relative.f_82480_), round(relative.f_82481_),
                        round(domain.axis.f_82479_), round(domain.axis.f_82480_), round(domain.axis.f_82481_),
                        round(camera.f_82479_), round(camera.f_82480_), round(camera.f_82481_));
            }
            RenderSystem.setShader(() -> shader);
            RenderSystem.enableDepthTest();
            // GL_ALWAYS when the captured scene is bound, GL_LEQUAL otherwise.
            RenderSystem.depthFunc(scene ? GL11.GL_ALWAYS : GL11.GL_LEQUAL);

            // Depth writes stay on only when the domain is viewed from outside.
            RenderSystem.depthMask(!interior);
            RenderSystem.disableCull();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Four corners at clip-space z = 1 spanning -1..1, with texture coordinates 0..1,
            // cover the whole screen.
            BufferBuilder builder = RenderBuffers.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
            builder.m_5483_(-1.0, -1.0, 1.0).m_7421_(0.0F, 0.0F).m_193479_(-1).m_5752_();
            builder.m_5483_(1.0, -1.0, 1.0).m_7421_(1.0F, 0.0F).m_193479_(-1).m_5752_();
            builder.m_5483_(1.0, 1.0, 1.0).m_7421_(1.0F, 1.0F).m_193479_(-1).m_5752_();
            builder.m_5483_(-1.0, 1.0, 1.0).m_7421_(0.0F, 1.0F).m_193479_(-1).m_5752_();
            BufferUploader.m_231202_(builder.m_231175_());
        }
        if (interior) {
            VoidStreamRenderer.render(event, domain);
        }
    }

}
