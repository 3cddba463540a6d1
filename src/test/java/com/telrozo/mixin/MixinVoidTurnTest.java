/*
 * Checks the client camera. A look command issued two ticks after a void domain is summoned 3
 * blocks away leaves the facing at its earlier 90, 10. During the deadly sentencing cast, a look
 * command still turns the camera.
 */
package com.telrozo.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;

class MixinVoidTurnTest {
    @Test
    void theVoidHoldsTheCameraStill() {
        String out = Console.client("look 90 10", "summon telrozo:void_domain 3 64 0", "tick 2", "look 180 30");
        assertTrue(out.contains("> look 90 10\n[client] Dev#1 faces 90.0 10.0"), out);
        // The trailing newline makes the held facing the whole line rather than a prefix of longer
        // numbers.
        assertTrue(out.contains("> look 180 30\n[client] Dev#1 faces 90.0 10.0\n"), "held by the void: " + out);
    }

    @Test
    void judgmentLeavesTheClientCameraToItsOwnControl() {
        String out = Console.client("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 10", "look 90 10");
        assertTrue(out.contains("> look 90 10\n[client] Dev#1 faces 90.0 10.0"), out);
    }
}
