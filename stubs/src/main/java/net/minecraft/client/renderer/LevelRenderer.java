// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Draws the client level into the bound target: sky (the fog colour), the flat ground, the
 * entities through their renderers, the particles, then the clouds; the Forge stage events are
 * posted between the passes, in order.
 */
public class LevelRenderer {
    public static final float FAR = 192.0F;
    private static final int GROUND = 0x5E9D34;
    private static final float CLOUD_HEIGHT = 192.0F;
    private static final ResourceLocation CLOUDS = new ResourceLocation("minecraft", "textures/environment/clouds.png");
    private int ticks;
    private boolean cloudsDrawn;

    public void tick() { ticks++; }

    /** Draws the level; returns what was drawn for the frame's report. */
    public String renderLevel(PoseStack pose, float partialTick, Camera camera, Matrix4f projection) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        Frustum frustum = new Frustum();
        FogRenderer.setupColor(camera, partialTick);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_SKY, FAR, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, pose, projection, partialTick, camera, frustum);
        FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_TERRAIN, FAR, partialTick);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // The ground is one flat opaque square at a fixed height, unlike Minecraft, which draws
        // the level's chunk sections instead.
        ground(pose, buffers.m_6299_(RenderType.m_110451_()), camera.m_90583_());
        buffers.m_109911_();
        stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, pose, projection, partialTick, camera, frustum);
        stage(RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS, pose, projection, partialTick, camera, frustum);
        int drawn = 0, total = 0;
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        for (Entity entity : level.m_104735_()) {
            if (entity == mc.m_91288_() && mc.f_91066_.m_92176_().m_90612_()) continue;
            total++;
            // Entities are not culled against the frustum in this stub, unlike Minecraft, which
            // skips those whose renderer says they are out of view.
            if (dispatcher.m_114382_(entity) == null) continue;
            Vec3 at = new Vec3(Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()), Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                    Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())).m_82546_(camera.m_90583_());
            // Every entity is drawn at full brightness, unlike Minecraft, which passes the packed
            // light at the entity's position.
            dispatcher.m_114384_(entity, at.f_82479_, at.f_82480_, at.f_82481_, Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_()),
                    partialTick, pose, buffers, LightTexture.f_109885_);
            drawn++;
        }
        buffers.m_109911_();
        // Forge's block entity, translucent block and tripwire stages are never posted in this
        // stub, unlike Forge.
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, projection, partialTick, camera, frustum);
        mc.f_91061_.render(pose, buffers, camera, partialTick);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, partialTick, camera, frustum);
        stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, projection, partialTick, camera, frustum);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, projection, partialTick, camera, frustum);
        cloudsDrawn = false;
        Vec3 eye = camera.m_90583_();
        renderClouds(pose, projection, partialTick, eye.f_82479_, eye.f_82480_, eye.f_82481_);
        float[] fog = FogRenderer.color();
        return String.format(Locale.ROOT, "fog colour (%.3f, %.3f, %.3f), terrain fog %.2f..%.2f, entities drawn %d of %d, particles %d, clouds %s",
                fog[0], fog[1], fog[2], FogRenderer.start(), FogRenderer.end(), drawn, total, mc.f_91061_.count(), cloudsDrawn ? "drawn" : "skipped");
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, Matrix4f projection, float partialTick, Camera camera, Frustum frustum) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, this, pose, projection, ticks, partialTick, camera, frustum));
    }

    /** The top of the flat ground, a square of the view distance around the camera. */
    private static void ground(PoseStack pose, VertexConsumer out, Vec3 eye) {
        float y = (float) (Level.GROUND_TOP + 1 - eye.f_82480_);
        float[][] corners = {{-FAR, FAR}, {FAR, FAR}, {FAR, -FAR}, {-FAR, -FAR}};
        for (float[] c : corners) {
            out.m_252986_(pose.m_85850_().m_252922_(), c[0], y, c[1]).m_193479_(0xFF000000 | GROUND).m_7421_(0.0F, 0.0F)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.f_109885_).m_252939_(pose.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        }
    }

    /** One translucent layer at cloud height, drifting with the game time. */
    public void renderClouds(PoseStack pose, Matrix4f projection, float partialTick, double camX, double camY, double camZ) {
        Minecraft mc = Minecraft.m_91087_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer out = buffers.m_6299_(RenderType.m_234338_(CLOUDS));
        // The clouds are one flat quad, always drawn and always at height 192, unlike Minecraft,
        // which builds cloud geometry, skips it when the cloud option is off and takes the height
        // from the dimension.
        float drift = ((mc.f_91073_.m_46467_() % 24000L) + partialTick) * 0.03F;
        float y = (float) (CLOUD_HEIGHT - camY);
        float[][] corners = {{-FAR, -FAR}, {FAR, -FAR}, {FAR, FAR}, {-FAR, FAR}};
        for (float[] c : corners) {
            float u = (float) ((camX + c[0] + drift) / 256.0), v = (float) ((camZ + c[1]) / 256.0);
            out.m_252986_(pose.m_85850_().m_252922_(), c[0], y, c[1]).m_85950_(1.0F, 1.0F, 1.0F, 0.8F).m_7421_(u, v)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.f_109885_).m_252939_(pose.m_85850_().m_252943_(), 0.0F, -1.0F, 0.0F).m_5752_();
        }
        buffers.m_109911_();
        cloudsDrawn = true;
    }
}
