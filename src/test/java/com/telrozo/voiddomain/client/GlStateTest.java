package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.telrozo.Console;
import com.telrozo.client.render.PixelShaders;

import java.util.Arrays;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

class GlStateTest {
    @Test
    void stateLeavesTheGlStateAsItFoundIt() {
        String out = Console.client(Console.probe(Restore.class));
        assertTrue(out.contains("[probe] restored [" + GL11.GL_SRC_ALPHA + ", " + GL11.GL_ONE_MINUS_SRC_ALPHA + ", " + GL11.GL_LEQUAL + ", 0, "), out);
    }

    /** Sets a state, changes all of it inside a GlState.State, and compares what GL reports after the close. */
    public static final class Restore extends Console.Probe {
        /** Values read with glGetInteger, then switches read with glIsEnabled. */
        private static final int[] VALUES = {GL14.GL_BLEND_SRC_RGB, GL14.GL_BLEND_DST_RGB, GL11.GL_DEPTH_FUNC, GL11.GL_DEPTH_WRITEMASK,
            GL20.GL_CURRENT_PROGRAM, GL30.GL_READ_FRAMEBUFFER_BINDING, GL30.GL_DRAW_FRAMEBUFFER_BINDING, GL30.GL_VERTEX_ARRAY_BINDING,
            GL15.GL_ARRAY_BUFFER_BINDING, GL13.GL_ACTIVE_TEXTURE}, SWITCHES = {GL11.GL_BLEND, GL11.GL_DEPTH_TEST, GL11.GL_CULL_FACE};

        @Override
        protected Object run() {
            var main = Minecraft.m_91087_().m_91385_();
            int vertexArray = GL30.glGenVertexArrays(), buffer = GL15.glGenBuffers();
            set(true, main.f_83920_, GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_LEQUAL, vertexArray, buffer, main.m_83975_(), 2);
            String before = state();
            try (GlState.State ignored = new GlState.State()) {
                set(false, 0, GL11.GL_ONE, GL11.GL_ONE, GL11.GL_ALWAYS, 0, 0, 0, 5);
            }
            String after = state();
            GL30.glBindVertexArray(0);
            GL30.glDeleteVertexArrays(vertexArray);
            GL15.glDeleteBuffers(buffer);
            return (before.equals(after) ? "restored " : "changed " + before + " to ") + after;
        }

        private static void set(boolean on, int framebuffer, int source, int destination, int depth, int vertexArray, int buffer, int texture, int unit) {
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
            RenderSystem.viewport(on ? 3 : 0, 4, on ? 100 : 1, 50);
            RenderSystem.setShader(() -> on ? PixelShaders.sky() : null);
            GL20.glUseProgram(on ? PixelShaders.sky().m_108943_() : 0);
            for (int cap : SWITCHES) if (on) GL11.glEnable(cap); else GL11.glDisable(cap);
            RenderSystem.blendFunc(source, destination);
            RenderSystem.depthFunc(depth);
            RenderSystem.depthMask(!on);
            GL30.glBindVertexArray(vertexArray);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, buffer);
            RenderSystem.activeTexture(GL13.GL_TEXTURE1);
            RenderSystem.bindTexture(texture);
            RenderSystem.activeTexture(GL13.GL_TEXTURE0 + unit);
        }

        /** The values, the switches, the viewport, unit 1's texture and whether RenderSystem keeps the shader. */
        private static String state() {
            int[] values = new int[VALUES.length + SWITCHES.length + 6];
            for (int i = 0; i < VALUES.length; i++) values[i] = GL11.glGetInteger(VALUES[i]);
            for (int i = 0; i < SWITCHES.length; i++) values[VALUES.length + i] = GL11.glIsEnabled(SWITCHES[i]) ? 1 : 0;
            int[] viewport = new int[4];
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
            System.arraycopy(viewport, 0, values, values.length - 6, 4);
            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            values[values.length - 2] = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL13.glActiveTexture(values[VALUES.length - 1]);
            values[values.length - 1] = RenderSystem.getShader() == PixelShaders.sky() ? 1 : 0;
            return Arrays.toString(values);
        }
    }
}
