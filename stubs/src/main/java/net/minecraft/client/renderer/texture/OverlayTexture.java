// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No overlay, packed as u | v << 16 with u = 0, v = 10. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
