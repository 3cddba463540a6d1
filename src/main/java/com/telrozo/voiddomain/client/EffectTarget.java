/*
 * A TextureTarget whose colour texture, and depth texture when present, are limited to mip level
 * 0. Its unbind leaves unrelated framebuffer bindings in place. The constructor saves the active
 * unit and the 2D binding, adjusts each texture, then restores both through RenderSystem and raw
 * GL.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;

final class EffectTarget extends TextureTarget {
    EffectTarget(int width, int height, boolean depth, boolean onMac) {
        super(width, height, depth, onMac);
        int active = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        singleLevel(m_83975_());
        if (depth) singleLevel(m_83980_());
        RenderSystem.activeTexture(active);
        GL13.glActiveTexture(active);
        RenderSystem.bindTexture(texture);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    }

    private static void singleLevel(int texture) {
        RenderSystem.bindTexture(texture);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        // Base and max level 0 make a single level complete, so sampling does not require mipmaps.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_BASE_LEVEL, 0);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);
    }

    @Override
    public void m_83930_() {
        // Both bindings are read before the parent unbind runs.
        int read = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int draw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int owned = f_83920_;
        super.m_83930_();
        // Each binding is restored unless it was this target's own framebuffer, in which case 0 is
        // bound. For example, a read binding of 7 stays 7.
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, read == owned ? 0 : read);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, draw == owned ? 0 : draw);
    }
}
