// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.gui;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/** Screen drawing. The stand-in draws no glyphs: text is written to the console with where and in which colour. */
public class GuiGraphics {
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        System.out.printf(Locale.ROOT, "[gui] text \"%s\" at (%d, %d) colour #%06X%n", text.getString(), x, y, color & 0xFFFFFF);
        return x + text.getString().length() * 6;
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        System.out.printf(Locale.ROOT, "[gui] text \"%s\" centred at (%d, %d) colour #%06X%n", text.getString(), centerX, y, color & 0xFFFFFF);
    }
}
