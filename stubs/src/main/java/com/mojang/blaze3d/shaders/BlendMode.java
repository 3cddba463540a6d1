// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.shaders;

import org.lwjgl.opengl.GL14;

/**
 * A blend function. RenderSystem applies every blend function through one of these, so
 * lastApplied is the blend function last set through Blaze3D (the mod saves and restores it).
 */
public final class BlendMode {
    private static BlendMode lastApplied;

    private final int sourceColor;
    private final int destinationColor;
    private final int sourceAlpha;
    private final int destinationAlpha;

    public BlendMode(int sourceColor, int destinationColor, int sourceAlpha, int destinationAlpha) {
        this.sourceColor = sourceColor;
        this.destinationColor = destinationColor;
        this.sourceAlpha = sourceAlpha;
        this.destinationAlpha = destinationAlpha;
    }

    public void apply() {
        GL14.glBlendFuncSeparate(sourceColor, destinationColor, sourceAlpha, destinationAlpha);
        lastApplied = this;
    }
}
