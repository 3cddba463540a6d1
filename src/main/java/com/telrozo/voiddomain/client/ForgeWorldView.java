/*
 * Records the world view, normal and projection matrices, along with the renderer, camera and
 * render tick, from a level-stage event at four world stages, and later builds a copy of a stage
 * event from them. finish reuses the recorded matrices only when the renderer, camera and render
 * tick all match the event it is given. Otherwise it derives a rotation-only view from
 * RenderSystem's inverse view rotation. All state is static and shared, and clear drops it so that
 * finish ignores it until the next capture.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class ForgeWorldView {
    private static final Matrix4f VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix3f NORMAL = new Matrix3f();
    private static LevelRenderer renderer;
    private static Camera camera;
    private static int tick;
    private static boolean captured;

    private ForgeWorldView() {
    }

    /**
     * Only the four AFTER_* stages listed here overwrite the shared state; any other stage leaves
     * the previous capture in place.
     */
    static void capture(RenderLevelStageEvent event) {
        RenderLevelStageEvent.Stage stage = event.getStage();
        if (stage == RenderLevelStageEvent.Stage.AFTER_SKY
                || stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES
                || stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES
                || stage == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            VIEW.set(event.getPoseStack().m_85850_().m_252922_());
            NORMAL.set(event.getPoseStack().m_85850_().m_252943_());
            PROJECTION.set(event.getProjectionMatrix());
            renderer = event.getLevelRenderer();
            camera = event.getCamera();
            tick = event.getRenderTick();
            captured = true;
        }
    }

    public static RenderLevelStageEvent finish(RenderLevelStageEvent event) {
        PoseStack pose = new PoseStack();
        Matrix4f projection;
        // Identity checks on renderer and camera, plus an equal render tick, tie the capture to
        // the same frame; a capture from an earlier tick falls through to the else branch.
        if (captured && renderer == event.getLevelRenderer() && camera == event.getCamera() && tick == event.getRenderTick()) {
            pose.m_85850_().m_252922_().set(VIEW);
            pose.m_85850_().m_252943_().set(NORMAL);
            // The projection is copied, so changing the returned event's projection leaves the
            // shared capture untouched.
            projection = new Matrix4f(PROJECTION);
        } else {
            // Inverting the inverse view rotation gives the view rotation itself, and it fills
            // both the pose and normal matrices, so this fallback carries rotation and no
            // translation.
            Matrix3f inverseView = new Matrix3f(RenderSystem.getInverseViewRotationMatrix()).invert();
            pose.m_85850_().m_252922_().set(inverseView);
            pose.m_85850_().m_252943_().set(inverseView);
            projection = new Matrix4f(event.getProjectionMatrix());
        }

        // Everything except pose and projection is passed through unchanged from the incoming
        // event.
        return new RenderLevelStageEvent(
                event.getStage(),
                event.getLevelRenderer(),
                pose,
                projection,
                event.getRenderTick(),
                event.getPartialTick(),
                event.getCamera(),
                event.getFrustum()
        );
    }

    /**
     * tick is left as it is; captured = false alone makes finish skip the stored matrices.
     */
    static void clear() {
        captured = false;
        renderer = null;
        camera = null;
    }
}
