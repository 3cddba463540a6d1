package com.telrozo.client.vfx;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;

/**
 * Descriptor for one world effect — a fullscreen shader pass drawn after the level. The generic
 * {@link WorldVfxRenderer} owns the scene capture and the fullscreen quad; an effect only
 * contributes the shader, where it is, and how its uniforms are set.
 *
 * <p>Effects draw in ascending {@code layer} order, farthest first within a layer. Add one by
 * registering a provider with {@link WorldVfxRenderer#register}; it returns a {@code WorldEffect}
 * while it should draw.
 */
public record WorldEffect(
        ShaderInstance shader,
        /** World-space centre of the effect — passed to the shader relative to the camera and used for
         *  depth sorting. */
        Vec3 center,
        /** Sort key: lower layers draw first. */
        int layer,
        /** The shader outputs the final colour itself (the target is replaced instead of blended over).
         *  Only composite, non-occluding effects can be chained through shared targets. */
        boolean composite,
        /** Draw with the depth test on (always passing) and depth writes on; otherwise the depth test is
         *  off and depth is not written. */
        boolean occludesWorld,
        Uniforms uniforms) {

    /**
     * Called once per pass after the renderer has set the shared uniforms, so an effect can
     * override any of them, such as Visibility, which defaults to 1.
     */
    @FunctionalInterface
    public interface Uniforms {

        /**
         * Runs with the effect's own shader, and the same Frame is passed to every effect drawn
         * this frame.
         */
        void bind(ShaderInstance shader, WorldVfxRenderer.Frame frame);
    }
}
