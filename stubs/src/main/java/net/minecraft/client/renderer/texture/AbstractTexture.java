// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

/** A GL texture; the id is made on first request. */
public abstract class AbstractTexture {
    protected int id = -1;

    public int m_117963_() {
        if (id == -1) id = GL11.glGenTextures();
        return id;
    }
}
