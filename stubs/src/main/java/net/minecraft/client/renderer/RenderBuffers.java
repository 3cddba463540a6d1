// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

/** The client's buffers: the buffer source entities are drawn through. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109898_(new BufferBuilder(256 * 1024));

    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
