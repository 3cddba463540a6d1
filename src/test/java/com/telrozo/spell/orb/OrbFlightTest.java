/*
 * Checks OrbFlight.direction, which gives a unit look vector and falls back to +Z for zero or tiny
 * ones. Also checks OrbFlight.step, which cuts a step to the distance left before the range.
 */
package com.telrozo.spell.orb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class OrbFlightTest {
    @Test
    void directionIsTheUnitLookOrPlusZ() {
        assertEquals(new Vec3(0.6, 0.8, 0), OrbFlight.direction(new Vec3(3, 4, 0)));
        assertEquals(new Vec3(0, 0, 1), OrbFlight.direction(Vec3.f_82478_));
        // A length of 1.0E-7 counts as no direction.
        assertEquals(new Vec3(0, 0, 1), OrbFlight.direction(new Vec3(1.0E-7, 0, 0)));
    }

    @Test
    void stepStopsAtTheRangeAndNeverGoesBack() {
        assertEquals(5.0, OrbFlight.step(5, 0, 10));
        // At 8 of 10 travelled, a step of 5 is cut to 2; past the range it is 0, never negative.
        assertEquals(2.0, OrbFlight.step(5, 8, 10));
        assertEquals(0.0, OrbFlight.step(5, 12, 10));
    }
}
