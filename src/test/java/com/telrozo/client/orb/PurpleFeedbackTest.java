/*
 * Checks camera shake around a purple orb through Frames.still on three frame lines. The first
 * frame comes before the cast, the second 50 ticks into the charge, and the third after 140 more
 * ticks, once the list no longer shows the orb.
 */
package com.telrozo.client.orb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import org.junit.jupiter.api.Test;

class PurpleFeedbackTest {
    @Test
    void cameraShakesWhileAPurpleOrbLivesNearby() {
        String out = Console.client("frame", "cast telrozo:purple", "tick 50", "frame", "tick 140", "list", "frame");
        assertTrue(Frames.still(Frames.line(out, 1)), "no orb yet: " + out);
        assertFalse(Frames.still(Frames.line(out, 2)), "charging 3 blocks ahead: " + out);
        // The last frame is accepted only if the last list also shows no purple_orb, so stillness
        // there can't come from a surviving orb.
        assertTrue(!out.substring(out.lastIndexOf("> list")).contains("purple_orb") && Frames.still(Frames.line(out, 3)), "gone: " + out);
    }
}
