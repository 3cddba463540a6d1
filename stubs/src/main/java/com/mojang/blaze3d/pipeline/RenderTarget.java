// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

/**
 * A framebuffer object with an RGBA8 colour texture and, when asked, a 24-bit depth texture.
 * Methods that only prepare the target (creation, clear, filter) give back the bindings they
 * found; m_83947_ binds it for drawing and m_83956_/m_83963_ make it the read source and back.
 */
public abstract class RenderTarget {
    public int f_83915_;
    public int f_83916_;
    public int f_83920_ = -1;
    protected final boolean useDepth;
    private int colorTexture = -1;
    private int depthTexture = -1;
    private final float[] clearColor = {0.0F, 0.0F, 0.0F, 0.0F};
    private int readBefore;

    protected RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    protected void createBuffers(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
        int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        colorTexture = texture(GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE);
        if (useDepth) {
            depthTexture = texture(GL14.GL_DEPTH_COMPONENT24, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_INT);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
        }
        f_83920_ = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTexture, 0);
        if (useDepth) {
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depthTexture, 0);
        }
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
        RenderSystem.bindTexture(texture);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            m_83930_();
            throw new IllegalStateException("Framebuffer " + width + "x" + height + " is incomplete: 0x" + Integer.toHexString(status));
        }
        m_83954_(false);
    }

    private int texture(int internalFormat, int format, int type) {
        int id = GL11.glGenTextures();
        RenderSystem.bindTexture(id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, f_83915_, f_83916_, 0, format, type, (ByteBuffer) null);
        return id;
    }

    /** Deletes the framebuffer and its textures (GL falls back to framebuffer 0 where it was bound). */
    public void m_83930_() {
        if (colorTexture != -1) GL11.glDeleteTextures(colorTexture);
        if (depthTexture != -1) GL11.glDeleteTextures(depthTexture);
        if (f_83920_ != -1) GL30.glDeleteFramebuffers(f_83920_);
        colorTexture = depthTexture = f_83920_ = -1;
    }

    /** Minifying and magnifying filter of the colour texture. */
    public void m_83936_(int filter) {
        int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        RenderSystem.bindTexture(colorTexture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        RenderSystem.bindTexture(texture);
    }

    /** Binds this framebuffer for reading and drawing, and its full size as the viewport if asked. */
    public void m_83947_(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        if (setViewport) RenderSystem.viewport(0, 0, f_83915_, f_83916_);
    }

    public void m_83931_(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    /** Clears colour (to the clear colour) and depth (to 1); bindings and GL clear state stay as found. */
    public void m_83954_(boolean onMac) {
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        float[] color = new float[4];
        GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, color);
        boolean depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDepthMask(true);
        GL11.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GL11.glClearDepth(1.0);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | (useDepth ? GL11.GL_DEPTH_BUFFER_BIT : 0));
        GL11.glClearColor(color[0], color[1], color[2], color[3]);
        GL11.glDepthMask(depthWrite);
        if (scissor) GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw);
    }

    /** Makes this framebuffer the read source (glReadPixels, blits) until m_83963_. */
    public void m_83956_() {
        readBefore = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, f_83920_);
    }

    /** Gives back the read framebuffer m_83956_ found. */
    public void m_83963_() {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readBefore);
    }

    public int m_83975_() { return colorTexture; }

    public int m_83980_() { return depthTexture; }
}
