/*
 * Draws a blue orb first with its shader and then with the shader cleared, comparing screenshots.
 * Both frames must draw the one entity. The shader picture must differ from the empty baseline and
 * show blue at the screen centre, and the picture without the shader must differ from the shader
 * one.
 */
package com.telrozo.client.orb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TNOrbRendererTest {
    @Test
    void fallbackGeometryOnlyWhileNoOrbShaderIsReady(@TempDir Path dir) {
        // The "empty.png" screenshot, taken before the summon, is the baseline; the orb sits 5
        // blocks ahead and is given one tick before it is drawn.
        String out = Console.client("frame", "screenshot " + dir.resolve("empty.png"), "summon telrozo:blue_orb 0.5 65.5 5", "tick 1",
                "frame", "screenshot " + dir.resolve("shader.png"), Console.probe(NoBlueShader.class), "frame", "screenshot " + dir.resolve("fallback.png"));
        assertTrue(Frames.line(out, 2).contains("entities drawn 1 of 1") && Frames.line(out, 3).contains("entities drawn 1 of 1"), out);
        assertTrue(Frames.changed(dir.resolve("empty.png"), dir.resolve("shader.png")) > 500, "the orb shader draws it");
        // (427, 240) is the middle of the 854×480 window.
        int centre = Frames.image(dir.resolve("shader.png")).getRGB(427, 240);
        // The low byte is blue and bits 16–23 are red; for example 0x2040E0 gives blue 224 > red
        // 32 + 100, so it passes.
        assertTrue((centre & 0xFF) > (centre >> 16 & 0xFF) + 100, "a blue sphere where the orb is: " + Integer.toHexString(centre));
        assertTrue(Frames.changed(dir.resolve("shader.png"), dir.resolve("fallback.png")) > 500, "fallback geometry drawn");
    }

    /**
     * Sets the blue orb shader to null, so the next frame is drawn with no orb shader ready.
     */
    public static final class NoBlueShader extends Console.Probe {
        @Override
        protected Object run() {
            OrbVfxRenderer.setBlue(null);
            return "blue orb shader gone";
        }
    }
}
