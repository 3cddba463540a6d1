package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.shaders.BlendMode;
import com.mojang.blaze3d.systems.RenderSystem;
import com.telrozo.mixin.EffectBlendModeAccessor;

import net.minecraft.client.renderer.ShaderInstance;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/** Scoped save and restore of the render state the effect passes change. */
public final class GlState {

    private GlState() {}

    /**
     * Saves on construction and restores on close: the RenderSystem shader and the bound program,
     * blend on/off with its function and BlendMode.lastApplied, depth test, function and mask, face
     * culling, the read and draw framebuffers, the viewport, the vertex array and array buffer, the
     * active texture unit, and the 2D texture and sampler object on each of the first units (effect
     * shaders bind their samplers from unit 0 up). close() restores only once.
     */
    public static final class State implements AutoCloseable {
        private static final int UNITS = 8;

        private final ShaderInstance shader = RenderSystem.getShader();
        private final int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        private final boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        private final int blendSourceColor = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        private final int blendDestinationColor = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        private final int blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        private final int blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        private final BlendMode blendMode = EffectBlendModeAccessor.telrozo$getLastApplied();
        private final boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        private final int depthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
        private final boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        private final boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        private final int readFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        private final int drawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        private final int vertexArray = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        private final int arrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        private final int[] viewport = new int[4];
        private final int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        private final int[] textures = new int[UNITS];
        private final int[] samplers = new int[UNITS];
        private final boolean samplerObjects = GL.getCapabilities().glBindSampler != 0;
        private boolean closed;

        public State() {
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
            for (int unit = 0; unit < UNITS; unit++) {
                GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
                textures[unit] = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
                if (samplerObjects) samplers[unit] = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
            }
            GL13.glActiveTexture(activeTexture);
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            RenderSystem.setShader(() -> shader);
            GL20.glUseProgram(program);
            if (blend) RenderSystem.enableBlend(); else RenderSystem.disableBlend();
            GL14.glBlendFuncSeparate(blendSourceColor, blendDestinationColor, blendSourceAlpha, blendDestinationAlpha);
            // Set after the raw call, so Blaze3D again knows the function that is really applied.
            EffectBlendModeAccessor.telrozo$setLastApplied(blendMode);
            if (depthTest) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
            RenderSystem.depthFunc(depthFunc);
            RenderSystem.depthMask(depthMask);
            if (cull) RenderSystem.enableCull(); else RenderSystem.disableCull();
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFramebuffer);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            GL30.glBindVertexArray(vertexArray);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, arrayBuffer);
            for (int unit = 0; unit < UNITS; unit++) {
                RenderSystem.activeTexture(GL13.GL_TEXTURE0 + unit);
                RenderSystem.bindTexture(textures[unit]);
                if (samplerObjects) GL33.glBindSampler(unit, samplers[unit]);
            }
            RenderSystem.activeTexture(activeTexture);
        }
    }
}
