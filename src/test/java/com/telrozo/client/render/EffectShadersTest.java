/*
 * Checks effect colours by sampling single pixels. Each call to seen starts a fresh client run
 * with its own commands, takes a screenshot and returns one pixel's red, green and blue channels.
 * The tests compare those channels against thresholds for the void domain seen from outside and
 * inside, the three orbs, Shingan's dome, the court floor and the conflagration sky.
 */
package com.telrozo.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plain shader looks drawn in their place: what the screen shows there after the commands. */
class EffectShadersTest {
    /** Red, green and blue at (x, y) of the frame drawn after the commands. */
    private static int[] seen(Path dir, int x, int y, String... commands) {
        // copyOf adds two empty slots after the caller's commands, so the frame and screenshot run
        // last and show their result.
        String[] all = Arrays.copyOf(commands, commands.length + 2);
        all[commands.length] = "frame";
        all[commands.length + 1] = "screenshot " + dir.resolve("shot.png");
        // The transcript is ignored; each call writes over the same shot.png and reads back only
        // that file.
        Console.client(all);
        int rgb = Frames.image(dir.resolve("shot.png")).getRGB(x, y);
        // Splits packed RGB into channels, for example 0x1E90FF → {30, 144, 255}.
        return new int[] {rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF};
    }

    @Test
    void theVoidIsADarkSphereFromOutsideAndDarkensTheWholeViewInside(@TempDir Path dir) {
        // The domain is 80 blocks ahead and given 40 ticks; the same two commands serve both the
        // sphere check and the sky check.
        String[] open = {"summon telrozo:void_domain 0.5 64 80", "tick 40"};
        // Every channel below 32 at (427, 150), which lies on the domain, means it reads as nearly
        // black.
        assertTrue(Arrays.stream(seen(dir, 427, 150, open)).max().getAsInt() < 32, "the sphere ahead");
        // x 100 lies to the side of the sphere, where blue above 200 shows open sky.
        assertTrue(seen(dir, 100, 150, open)[2] > 200, "the sky beside it");
        // This domain is summoned at the player's own z, so after 80 ticks the ground in the lower
        // middle of the view (y 450) must be dark as well.
        assertTrue(Arrays.stream(seen(dir, 427, 450, "summon telrozo:void_domain 0.5 64 0", "tick 80")).max().getAsInt() < 32, "the ground inside");
    }

    @Test
    void orbsDomeCourtAndSkyShowInTheirColours(@TempDir Path dir) {
        int[] red = seen(dir, 427, 200, "summon telrozo:red_orb 0.5 65.5 30", "tick 1");
        // Red must exceed both green and blue by more than 100.
        assertTrue(red[0] > red[1] + 100 && red[0] > red[2] + 100, "red orb: " + Arrays.toString(red));
        int[] purple = seen(dir, 427, 100, "cast telrozo:purple", "tick 60");
        // Sampled high in the view; blue must beat green by 100 and red must also beat green,
        // which gives a purple mix.
        assertTrue(purple[2] > purple[1] + 100 && purple[0] > purple[1], "purple orb: " + Arrays.toString(purple));
        int[] dome = seen(dir, 100, 100, "cast telrozo:shingan", "tick 40");
        assertTrue(dome[0] > dome[1] + 50, "Shingan's dome over the sky: " + Arrays.toString(dome));
        int[] court = seen(dir, 427, 450, "summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 60");
        // Every channel above 200, so the court floor reads near-white over the grass.
        assertTrue(Arrays.stream(court).min().getAsInt() > 200, "the court's floor over the grass: " + Arrays.toString(court));
        int[] sky = seen(dir, 427, 100, "cast telrozo:eternal_conflagration", "tick 40");
        // Red exceeds blue by more than 50 at y 100, up in the sky.
        assertTrue(sky[0] > sky[2] + 50, "the conflagration's sky: " + Arrays.toString(sky));
    }
}
