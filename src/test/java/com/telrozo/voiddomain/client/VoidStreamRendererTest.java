/*
 * Takes screenshots 30 and 90 ticks after summoning a void domain and counts lower-quarter pixels
 * that differ from the void's flat inside. It expects more than 5000 streak pixels in the first
 * screenshot and none in the second.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoidStreamRendererTest {
    /** Pixels of the lower quarter of a screenshot that do not show the void's flat inside (its bottom-left pixel). */
    private static int overInside(Path file) {
        BufferedImage image = Frames.image(file);
        // The bottom-left pixel is taken as the inside colour. Every pixel from three quarters of
        // the height down to the last row is compared with it, and each one that differs counts.
        int count = 0, inside = image.getRGB(0, image.getHeight() - 1);
        for (int y = image.getHeight() * 3 / 4; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) if (image.getRGB(x, y) != inside) count++;
        }
        return count;
    }

    @Test
    void streaksCrossTheVoidAfterItOpensAndFadeBy3Point4Seconds(@TempDir Path dir) {
        Console.client("summon telrozo:void_domain 3 64 0", "tick 30", "frame", "screenshot " + dir.resolve("streams.png"), "tick 60", "frame",
                "screenshot " + dir.resolve("faded.png"));
        assertTrue(overInside(dir.resolve("streams.png")) > 5000, "streaks drawn at 1.45 s");
        assertEquals(0, overInside(dir.resolve("faded.png")), "gone at 4.45 s");
    }
}
