// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Full bright: block and sky light both 240, packed as block | sky << 16 (0xF000F0). */
    public static final int f_109885_ = 240 | 240 << 16;

    private LightTexture() {}
}
