/*
 * Copies the color, and optionally the depth, of the framebuffer currently bound for drawing into
 * an owned texture target so that later passes can sample the scene. capture reads the live
 * viewport and attachment formats, recreates the target when the size or depth format changes,
 * blits into it, and then restores the bindings, viewport, clear color, active texture and scissor
 * it found. available is cleared at the start of each capture and set only after a blit with no GL
 * error; bind, copyFrom and blitColorTo all depend on it. Target saves and restores framebuffer
 * bindings and the viewport around nested work.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

final class SceneSnapshot {
    /**
     * Static and shared across instances, and written only when a target is created, so these hold
     * the size of the most recent allocation by any snapshot.
     */
    static int lastWidth;
    static int lastHeight;
    private TextureTarget scene;
    private int depthFormat;
    private boolean available;

    /**
     * Zero means no texture, both before the first capture and after release.
     */
    int color() { return scene == null ? 0 : scene.m_83975_(); }
    int depth() { return scene == null ? 0 : scene.m_83980_(); }
    boolean available() { return available; }

    /**
     * A second call only clears available again, because scene is already null.
     */
    void release() {
        if (scene != null) {
            scene.m_83930_();
            scene = null;
        }
        available = false;
    }

    /**
     * Leaves the snapshot bound as both read and draw framebuffer with its full-size viewport; the
     * caller must restore state afterwards, as copyFrom does through Target.
     */
    void bind() {
        if (!available) throw new IllegalStateException("Scene snapshot is not ready");
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, scene.f_83920_);
        RenderSystem.viewport(0, 0, scene.f_83915_, scene.f_83916_);
    }

    /**
     * Binding the source makes it the draw framebuffer and sets the viewport capture reads, so
     * capture copies the source at its own size. Target restores the prior bindings and viewport
     * even if capture throws.
     */
    boolean copyFrom(SceneSnapshot source) {
        if (!source.available()) return false;
        try (Target ignored = new Target()) {
            source.bind();
            return capture();
        }
    }

    /**
     * Copies color only, stretched to the destination size with nearest filtering. Returns false
     * when nothing is captured or the blit raises a GL error, and in every case restores the read
     * and draw bindings, viewport and scissor state it found.
     */
    boolean blitColorTo(TextureTarget destination) {
        if (!available || scene == null || destination == null) return false;
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        try {
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, scene.f_83920_);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, destination.f_83920_);
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            // Inherited GL errors are drained first, as in capture, so only the blit's own count.
            int stale = 0;
            while (stale < 8 && GL11.glGetError() != GL11.GL_NO_ERROR) stale++;
            GL30.glBlitFramebuffer(
                    0, 0, scene.f_83915_, scene.f_83916_,
                    0, 0, destination.f_83915_, destination.f_83916_,
                    GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST
            );
            RenderSystem.viewport(0, 0, destination.f_83915_, destination.f_83916_);
            return GL11.glGetError() == GL11.GL_NO_ERROR;
        } catch (RuntimeException e) {
            // Exceptions are reported and turned into false, and the finally block still restores
            // the bindings.
            RenderDiagnostics.fail("chain seed: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        } finally {
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            if (scissor) GL11.glEnable(GL11.GL_SCISSOR_TEST);
        }
    }

    boolean capture() {
        return capture(true);
    }

    boolean captureColor() {
        return capture(false);
    }

    private boolean capture(boolean requireDepth) {
        // Cleared first, so every early return below leaves the snapshot marked unusable.
        available = false;
        RenderDiagnostics.initialize();
        int draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int active = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        float[] clear = new float[4];
        GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clear);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        // -1 marks that the source read buffer was never queried, so finally does not try to
        // restore it.
        int sourceReadBuffer = -1;
        // A zero-area viewport returns before any state is touched or any failure is reported.
        if (viewport[2] < 1 || viewport[3] < 1) return false;
        // A draw binding of 0 is the default framebuffer; that case is reported as a failure
        // rather than copied.
        if (draw == 0) {
            RenderDiagnostics.fail("scene capture has no offscreen world framebuffer");
            return false;
        }
        // The snapshot is sized to the viewport, so both viewport dimensions must fit the largest
        // texture GL allows.
        int maximum = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
        if (viewport[2] > maximum || viewport[3] > maximum) {
            RenderDiagnostics.fail("capture exceeds GL_MAX_TEXTURE_SIZE");
            return false;
        }

        try {
            // The source is bound for reading so that its attachments can be queried and later
            // blitted from.
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, draw);
            sourceReadBuffer = GL11.glGetInteger(GL11.GL_READ_BUFFER);
            // The first draw buffer becomes the read buffer so that the blit copies the color
            // attachment being drawn to; 0 (GL_NONE) means there is no color to copy.
            int drawBuffer = GL11.glGetInteger(GL20.GL_DRAW_BUFFER0);
            if (drawBuffer == 0) return false;
            GL11.glReadBuffer(drawBuffer);
            int depthFormat = 0;
            int depthType = 0;
            int depthSampler = 0;
            if (requireDepth) {
                int depthTexture = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_READ_FRAMEBUFFER,
                        GL30.GL_DEPTH_ATTACHMENT,
                        GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME
                );
                // With no depth attachment a depth copy is impossible, and this returns quietly
                // without logging.
                if (depthTexture == 0) return false;
                int depthBits = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_READ_FRAMEBUFFER,
                        GL30.GL_DEPTH_ATTACHMENT,
                        GL30.GL_FRAMEBUFFER_ATTACHMENT_DEPTH_SIZE
                );
                int stencilBits = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_READ_FRAMEBUFFER,
                        GL30.GL_DEPTH_ATTACHMENT,
                        GL30.GL_FRAMEBUFFER_ATTACHMENT_STENCIL_SIZE
                );
                int depthComponentType = GL30.glGetFramebufferAttachmentParameteri(
                        GL30.GL_READ_FRAMEBUFFER,
                        GL30.GL_DEPTH_ATTACHMENT,
                        GL30.GL_FRAMEBUFFER_ATTACHMENT_COMPONENT_TYPE
                );
                // The snapshot's depth texture mirrors the source format because GL rejects depth
                // blits between differing depth formats. Example: a float component with stencil
                // gives DEPTH32F_STENCIL8 with the packed FLOAT_32_UNSIGNED_INT_24_8_REV type, and
                // an integer component with stencil gives DEPTH24_STENCIL8.
                if (stencilBits > 0) {
                    depthFormat = depthComponentType == GL11.GL_FLOAT
                            ? GL30.GL_DEPTH32F_STENCIL8
                            : GL30.GL_DEPTH24_STENCIL8;
                    depthType = depthComponentType == GL11.GL_FLOAT
                            ? GL30.GL_FLOAT_32_UNSIGNED_INT_24_8_REV
                            : GL30.GL_UNSIGNED_INT_24_8;
                    depthSampler = GL30.GL_DEPTH_STENCIL;
                } else {
                    // Without stencil, float depth maps to DEPTH_COMPONENT32F, and integer depth
                    // maps to 32 or 24 bits by exact match; any other bit count falls back to 16.
                    depthFormat = depthComponentType == GL11.GL_FLOAT
                            ? GL30.GL_DEPTH_COMPONENT32F
                            : depthBits == 32
                            ? GL14.GL_DEPTH_COMPONENT32
                            : depthBits == 24
                            ? GL14.GL_DEPTH_COMPONENT24
                            : GL14.GL_DEPTH_COMPONENT16;
                    depthType = depthComponentType == GL11.GL_FLOAT
                            ? GL11.GL_FLOAT
                            : GL11.GL_UNSIGNED_INT;
                    depthSampler = GL11.GL_DEPTH_COMPONENT;
                }
            }
            // Scissor would limit the blit, so it is turned off for the copy and re-enabled in
            // finally only if it was on before.
            GL11.glDisable(GL11.GL_SCISSOR_TEST);

            // Color-only captures keep depthFormat at 0, so switching between capture and
            // captureColor also forces a new target, as does any size change.
            if (scene == null || scene.f_83915_ != viewport[2] || scene.f_83916_ != viewport[3]
                    || depthFormat != this.depthFormat) {
                release();
                scene = new EffectTarget(viewport[2], viewport[3], requireDepth, Minecraft.f_91002_);
                lastWidth = viewport[2];
                lastHeight = viewport[3];
                this.depthFormat = depthFormat;
                if (requireDepth) {
                    // The depth texture is reallocated with the source's format so that the depth
                    // blit's format check passes; RenderSystem's cached binding and the actual GL
                    // binding are both set so that they agree.
                    RenderSystem.bindTexture(scene.m_83980_());
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, scene.m_83980_());
                    GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, depthFormat,
                            scene.f_83915_, scene.f_83916_, 0, depthSampler, depthType, (ByteBuffer) null);
                }
                scene.m_83936_(GL11.GL_LINEAR);
            }

            // The bindings are set again after a target may have been created, so that read is the
            // source and draw is the snapshot.
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, draw);
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, scene.f_83920_);
            if (GL30.glCheckFramebufferStatus(GL30.GL_READ_FRAMEBUFFER) != GL30.GL_FRAMEBUFFER_COMPLETE
                    || GL30.glCheckFramebufferStatus(GL30.GL_DRAW_FRAMEBUFFER) != GL30.GL_FRAMEBUFFER_COMPLETE) {
                RenderDiagnostics.fail("incomplete scene-copy framebuffer");
                return false;
            }
            // Drain inherited GL errors so we only report the capture's own
            // effect (count capped so an error stuck as "current" never spins)
            int stale = 0;
            while (stale < 8 && GL11.glGetError() != GL11.GL_NO_ERROR) stale++;
            // The source rectangle is the viewport region and the destination is the whole
            // snapshot at the same size, so nothing is scaled. Example: viewport (0, 0, 1920,
            // 1080) copies 0..1920 by 0..1080 into 0..1920 by 0..1080. Depth is included only for
            // capture(true), and GL requires NEAREST filtering when depth is blitted.
            GL30.glBlitFramebuffer(
                    viewport[0], viewport[1], viewport[0] + viewport[2], viewport[1] + viewport[3],
                    0, 0, scene.f_83915_, scene.f_83916_,
                    GL11.GL_COLOR_BUFFER_BIT | (requireDepth ? GL11.GL_DEPTH_BUFFER_BIT : 0),
                    GL11.GL_NEAREST
            );
            int blitError = GL11.glGetError();
            if (blitError != GL11.GL_NO_ERROR) {
                // The message includes the GL error code, the source framebuffer name and the
                // chosen depth format, to identify the failing combination.
                RenderDiagnostics.fail("scene copy GL error " + blitError + ", source " + draw + ", depth " + depthFormat);
                return false;
            }
            available = true;
            return true;
        } catch (RuntimeException e) {
            RenderDiagnostics.fail("scene capture: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return false;
        } finally {
            // The source's own read buffer is put back on the source framebuffer before the read
            // binding is restored.
            if (sourceReadBuffer != -1) {
                GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, draw);
                GL11.glReadBuffer(sourceReadBuffer);
            }
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
            // Draw is restored to the source framebuffer, which was the draw binding on entry.
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            RenderSystem.clearColor(clear[0], clear[1], clear[2], clear[3]);
            // Both RenderSystem's cached state and the real GL state are set, keeping the two in
            // step.
            RenderSystem.activeTexture(active);
            GL13.glActiveTexture(active);
            RenderSystem.bindTexture(texture);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            if (scissor) GL11.glEnable(GL11.GL_SCISSOR_TEST);
        }
    }

    /**
     * Saves the read and draw framebuffer bindings and the viewport at construction and restores
     * them in close, which also closes its EffectSamplers. The bindings are touched only when
     * OpenGL 3.0 or ARB_framebuffer_object is available.
     */
    static final class Target implements AutoCloseable {
        private final EffectSamplers samplers = new EffectSamplers();
        private final boolean framebuffers = GL.getCapabilities().OpenGL30
                || GL.getCapabilities().GL_ARB_framebuffer_object;
        /**
         * Field initializers run in declaration order, so framebuffers is already known when these
         * bindings are queried.
         */
        private final int read = framebuffers ? GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING) : 0;
        private final int draw = framebuffers ? GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING) : 0;
        private final int[] viewport = new int[4];

        Target() {
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        }

        @Override
        public void close() {
            if (framebuffers) {
                GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
                GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
            }
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            samplers.close();
        }
    }
}
