/*
 * Checks EffectClock. tick counts only unpaused ticks while a world is given. after adds a delay
 * to the count, treating negatives as zero. changeWorld to the same world keeps the count, and
 * ticking with a different world restarts it.
 */
package com.telrozo.voiddomain.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EffectClockTest {
    @Test
    void countsUnpausedTicksOfOneWorld() {
        EffectClock clock = new EffectClock();
        Object world = new Object();
        clock.tick(null, false);
        assertEquals(0, clock.ticks(), "no world, no count");
        clock.tick(world, false);
        clock.tick(world, false);
        clock.tick(world, true);
        assertEquals(2, clock.ticks(), "paused tick not counted");
        assertEquals(12, clock.after(10));
        assertEquals(2, clock.after(-5), "negative delay is none");
        clock.changeWorld(world);
        assertEquals(2, clock.ticks(), "same world keeps the count");
        // The new world's own first tick counts, so the count becomes 1, not 0.
        clock.tick(new Object(), false);
        assertEquals(1, clock.ticks(), "new world restarts the count");
    }
}
