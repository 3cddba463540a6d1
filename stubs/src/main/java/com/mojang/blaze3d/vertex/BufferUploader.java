// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat.Element;

import java.nio.IntBuffer;

import net.minecraft.client.renderer.ShaderInstance;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Draws ended buffers through the current RenderSystem shader: one vertex array with a stream
 * vertex buffer, and a shared index buffer that turns each quad into two triangles.
 */
public final class BufferUploader {
    private static final Logger LOGGER = LoggerFactory.getLogger("BufferUploader");
    private static int vertexArray;
    private static int vertexBuffer;
    private static int indexBuffer;
    private static int indexedQuads;
    private static int enabledAttributes;
    private static boolean warnedNoShader;

    private BufferUploader() {}

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        ShaderInstance shader = RenderSystem.getShader();
        if (shader == null) {
            if (!warnedNoShader) {
                warnedNoShader = true;
                LOGGER.warn("Draw skipped: no shader is set in RenderSystem");
            }
            return;
        }
        int indices = buffer.mode().indexCount(buffer.vertexCount());
        if (indices == 0) return;
        shader.m_173363_();
        if (vertexArray == 0) {
            vertexArray = GL30.glGenVertexArrays();
            vertexBuffer = GL15.glGenBuffers();
            indexBuffer = GL15.glGenBuffers();
        }
        GL30.glBindVertexArray(vertexArray);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer.data(), GL15.GL_STREAM_DRAW);
        pointAttributes(shader, buffer.format());
        bindIndices(indices / buffer.mode().indices);
        GL11.glDrawElements(GL11.GL_TRIANGLES, indices, GL11.GL_UNSIGNED_INT, 0L);
        // The shader program and its textures stay bound after the draw, whereas Blaze3D clears
        // the shader once its draw is done.
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
    }

    /** Each element feeds the shader input of the same name, if the program has one. */
    private static void pointAttributes(ShaderInstance shader, VertexFormat format) {
        int enabled = 0;
        for (Element element : format.elements()) {
            if (element == Element.PADDING) continue;
            int location = shader.attributeLocation(element.attribute);
            if (location < 0) continue;
            GL20.glEnableVertexAttribArray(location);
            long offset = format.offset(element);
            if (element.integer) {
                GL30.glVertexAttribIPointer(location, element.count, element.glType, format.stride(), offset);
            } else {
                GL20.glVertexAttribPointer(location, element.count, element.glType, element.normalized,
                        format.stride(), offset);
            }
            enabled |= 1 << location;
        }
        for (int location = 0; location < 32; location++) {
            if ((enabledAttributes & ~enabled & 1 << location) != 0) GL20.glDisableVertexAttribArray(location);
        }
        enabledAttributes = enabled;
    }

    private static void bindIndices(int quads) {
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
        if (quads <= indexedQuads) return;
        int count = Math.max(quads, Math.max(indexedQuads * 2, 1024));
        IntBuffer data = BufferUtils.createIntBuffer(count * 6);
        for (int q = 0; q < count; q++) {
            int base = q * 4;
            data.put(base).put(base + 1).put(base + 2).put(base + 2).put(base + 3).put(base);
        }
        data.flip();
        GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, data, GL15.GL_STATIC_DRAW);
        indexedQuads = count;
    }
}
