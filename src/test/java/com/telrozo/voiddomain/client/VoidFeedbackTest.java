/*
 * Checks camera shake through frame lines. The camera is still before the void is summoned and
 * shaking 40 ticks after it is summoned 3 blocks away. It is still again once the player is
 * teleported to x 100, 97 blocks from the void.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import org.junit.jupiter.api.Test;

class VoidFeedbackTest {
    @Test
    void cameraShakesNearTheVoidOnly() {
        String out = Console.client("frame", "summon telrozo:void_domain 3 64 0", "tick 40", "frame", "tp 100 64 0", "tick 1", "frame");
        assertTrue(Frames.still(Frames.line(out, 1)), out);
        assertFalse(Frames.still(Frames.line(out, 2)), "shaken inside: " + out);
        assertTrue(Frames.still(Frames.line(out, 3)) && Frames.line(out, 3).contains("camera (100.00,"), "still 97 blocks away: " + out);
    }
}
