/*
 * Checks DomainDuration. ticks turns seconds into ticks at 20 per second and refuses anything
 * outside 5 to 120 seconds. castTicks returns the given tick count as is for scripted casts but
 * converts and checks the seconds of other casts.
 */
package com.telrozo.voiddomain.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DomainDurationTest {
    @Test
    void secondsBecomeTicksWithinFiveToOneHundredTwenty() {
        assertEquals(100, DomainDuration.ticks(5));
        assertEquals(2400, DomainDuration.ticks(120));
        assertThrows(IllegalArgumentException.class, () -> DomainDuration.ticks(4));
        assertThrows(IllegalArgumentException.class, () -> DomainDuration.ticks(121));
    }

    @Test
    void scriptedCastsSkipTheRangeOthersAreChecked() {
        // Scripted, the 999 seconds are ignored and 7 ticks returned; unscripted, 30 seconds gives
        // 600 ticks and 999 is refused.
        assertEquals(7, DomainDuration.castTicks(999, 7, true));
        assertEquals(600, DomainDuration.castTicks(30, 7, false));
        assertThrows(IllegalArgumentException.class, () -> DomainDuration.castTicks(999, 7, false));
    }
}
