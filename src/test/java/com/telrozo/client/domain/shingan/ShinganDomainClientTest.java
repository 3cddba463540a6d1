/*
 * Renders frames before a shingan cast, inside the domain, and after teleporting to 40 64 0, past
 * its radius. It expects the default fog outside and a darker, nearer fog inside.
 */
package com.telrozo.client.domain.shingan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;

import org.junit.jupiter.api.Test;

class ShinganDomainClientTest {
    @Test
    void fogIsTintedAndPulledInWhileThePlayerStandsInTheDomain() {
        String out = Console.client("frame", "cast telrozo:shingan", "tick 60", "frame", "tp 40 64 0", "tick 60", "frame");
        String clear = "fog colour (0.620, 0.760, 1.000), terrain fog 172.80..192.00";
        // Frames 1 and 3 must print exactly the same fog text, all five numbers to the printed
        // precision.
        assertTrue(Frames.line(out, 1).contains(clear) && Frames.line(out, 3).contains(clear), "outside the radius of 24: " + out);
        float[] fog = Frames.fog(Frames.line(out, 2));
        assertTrue(fog[0] < 0.35F && fog[1] < 0.12F && fog[2] < 0.42F, "tinted toward (0.30, 0.095, 0.38): " + out);
        assertTrue(fog[3] < 11F && fog[4] < 31F, "pulled in to 10.08..30: " + out);
    }
}
