/*
 * Client tests that compare screenshots. The decor entity must change more than 2000 pixels
 * against an empty view. The shingan domain's dome must appear once a probe clears the scene
 * effect's shader.
 */
package com.telrozo.client.domain.shingan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShinganRenderersTest {
    @Test
    void decorIsDrawn(@TempDir Path dir) {
        String out = Console.client("frame", "screenshot " + dir.resolve("empty.png"), "summon telrozo:shingan_decor 0.5 64 4", "tick 1", "frame",
                "screenshot " + dir.resolve("decor.png"));
        assertTrue(Frames.line(out, 2).contains("entities drawn 1 of 1"), out);
        // Both screenshots come from the same camera, so the pixel difference comes from the decor
        // that was summoned.
        assertTrue(Frames.changed(dir.resolve("empty.png"), dir.resolve("decor.png")) > 2000, "the katana stands in view");
    }

    @Test
    void domainDrawsItsDomeOnlyWhileNoSceneShaderIsReady(@TempDir Path dir) {
        String out = Console.client("cast telrozo:shingan", "tick 40", "frame", "screenshot " + dir.resolve("a.png"), "frame",
                "screenshot " + dir.resolve("b.png"), Console.probe(NoSceneShader.class), "frame", "screenshot " + dir.resolve("dome.png"));
        // Frame 3 follows the probe, and all 25 entities are still drawn with the shader cleared.
        assertTrue(Frames.line(out, 3).contains("entities drawn 25 of 25"), "domain and its 24 decorations: " + out);
        // Two consecutive frames with nothing between them must match pixel for pixel. Any
        // difference in the third screenshot then comes from clearing the shader.
        assertEquals(0, Frames.changed(dir.resolve("a.png"), dir.resolve("b.png")), "the same frame twice");
        assertTrue(Frames.changed(dir.resolve("b.png"), dir.resolve("dome.png")) > 2000, "the dome is drawn");
    }

    public static final class NoSceneShader extends Console.Probe {
        @Override
        protected Object run() {
            // Setting the shader to null is how the test leaves no scene shader ready.
            ShinganSceneEffect.setShader(null);
            return "no Shingan scene shader";
        }
    }
}
