// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.gui;

/** The text font; the stand-in draws no glyphs, so only the line height is known. */
public class Font {
    public final int f_92710_ = 9;
}
