// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.pipeline;

/** A render target of a fixed size, created at once. The macOS flag changes nothing here. */
public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onMac) {
        super(useDepth);
        createBuffers(width, height);
    }
}
