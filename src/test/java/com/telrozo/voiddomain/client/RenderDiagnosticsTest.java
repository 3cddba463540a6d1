/*
 * Checks that the graphics diagnostics line is logged exactly once, at the first frame drawn after
 * a blue orb is summoned. The line must name the OS, renderer and GLSL with no unknown value, and
 * report framebuffer blit as available.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;

class RenderDiagnosticsTest {
    @Test
    void glContextIsLoggedOnceAtTheFirstCapture() {
        String out = Console.client("frame", "summon telrozo:blue_orb 0.5 66 20", "tick 1", "frame", "frame", "tick 1", "frame");
        // Limit -1 keeps empty parts, so two parts means exactly one occurrence of the prefix.
        String[] parts = out.split("Jujutsu VFX graphics: ", -1);
        assertEquals(2, parts.length, "logged once: " + out);
        // The log must follow the frame 1 line, drawn before the orb existed, and come before the
        // frame 2 line, the first frame with the orb.
        assertTrue(parts[0].contains("[frame] 1:") && !parts[0].contains("[frame] 2:"), "at the first frame with an effect: " + out);
        assertTrue(parts[1].startsWith("original materials only; OS=") && parts[1].contains(", renderer=")
                && parts[1].contains(", GLSL=") && !parts[1].lines().findFirst().orElseThrow().contains("unknown") && parts[1].contains(", framebuffer blit=true\n"), out);
    }
}
