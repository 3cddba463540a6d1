/*
 * Checks on the client console that clouds are drawn in the frame before the eternal conflagration
 * cast, skipped in the frame 40 ticks after it, and drawn again 270 ticks later, once the scene
 * has ended.
 */
package com.telrozo.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import org.junit.jupiter.api.Test;

class MixinConflagrationCloudsTest {
    @Test
    void cloudsAreSkippedWhileTheSceneIsActive() {
        String out = Console.client("frame", "cast telrozo:eternal_conflagration", "tick 40", "frame", "tick 270", "frame");
        assertTrue(Frames.line(out, 1).endsWith("clouds drawn"), out);
        assertTrue(Frames.line(out, 2).endsWith("clouds skipped"), out);
        assertTrue(Frames.line(out, 3).endsWith("clouds drawn"), "the scene ended: " + out);
    }
}
