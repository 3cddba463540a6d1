/*
 * Checks the client's void field through probes. Field reports VoidDomain.active(), its born
 * value, whether it is closing 26 ticks ahead of the effect clock, and the ticks left until it
 * settles. Captures reports the field, WaterSceneCapture and DomainWorldCapture state, so that
 * logging out can be seen to release them.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class VoidDomainClientTest {
    @Test
    void fieldFollowsTheEntityAndStaysClosedWhileItLingers() {
        // While paused the effect clock stands, but the server entity's remaining ticks run on: the end moves with them.
        String out = Console.client("summon telrozo:void_domain 3 64 0", "tick 1", Console.probe(Field.class), "pause", "tick 100", "resume",
                Console.probe(Field.class), "tick 499", Console.probe(Field.class), "tick 26", Console.probe(Field.class), "tick 4", "list",
                Console.probe(Field.class));
        // One tick after summoning, the field has 599 ticks left.
        assertTrue(out.contains("[probe] field born 1 open, settles in 599 ticks"), out);
        // After 100 paused ticks and the resume, the count has fallen by 100 while the effect
        // clock stood. The field is the same one, still born 1.
        assertTrue(out.contains("[probe] field born 1 open, settles in 499 ticks"), "rescheduled, not reopened: " + out);
        // 499 more ticks bring the count to 0 and make expired(now + 26) true.
        assertTrue(out.contains("[probe] field born 1 closing, settles in 0 ticks"), "closes when the remaining ticks reach 0: " + out);
        // From tick 26 on, the list command still shows the entity while the probe finds no field.
        String lingering = out.substring(out.indexOf("> tick 26"));
        assertTrue(lingering.contains("telrozo:void_domain id") && !lingering.contains("[probe] field") && lingering.contains("[probe] no field"),
                "gone after its 26-tick fade, not reopened while the entity lingers: " + out);
    }

    @Test
    void fieldClosesWhenItsEntityGoesEarly() {
        String out = Console.client("summon telrozo:void_domain 3 64 0", "tick 30", "kill 3", "tick 1", Console.probe(Field.class), "tick 26",
                Console.probe(Field.class));
        // One tick after kill 3 the field is closing, and 26 ticks later the last probe finds no
        // field.
        assertTrue(out.contains("[probe] field born 1 closing") && out.substring(out.lastIndexOf("> probe")).contains("[probe] no field"), out);
        // Splitting the text after kill 3 into exactly two parts means the sound f_11738_ is heard
        // once.
        assertEquals(2, out.substring(out.indexOf("> kill 3")).split("minecraft:f_11738_", -1).length, "the closing sound, once: " + out);
    }

    @Test
    void onlyAnEntityWithin512BlocksOpensAField() {
        String out = Console.client("summon telrozo:void_domain 600 64 0", "tick 1", Console.probe(Field.class), "tp 100 64 0", "tick 1", Console.probe(Field.class));
        // With the entity at x 600 no field opens; after tp 100 it is 500 blocks away and a field
        // opens, now born 2.
        assertTrue(out.contains("[probe] no field\n> tp 100 64 0") && out.contains("[probe] field born 2 open"), out);
    }

    @Test
    void loggingOutReleasesTheFieldAndItsCaptures() {
        String out = Console.client("summon telrozo:void_domain 3 64 0", "tick 20", "frame", Console.probe(Captures.class), "logout", Console.probe(Captures.class));
        // Before logout, the field, the scene capture and a live colour texture all exist. After
        // logout, the first three status counters fall to 0 while s stays 1.
        assertTrue(out.contains("[probe] field, scene captured, texture live, w1/r1/c1/s1"), out);
        assertTrue(out.contains("[client] left the world\n> probe com.telrozo.voiddomain.client.VoidDomainClientTest$Captures\n"
                + "[probe] no field, nothing captured, texture deleted, w0/r0/c0/s1"), out);
    }

    public static final class Field extends Console.Probe {
        @Override
        protected Object run() {
            UnlimitedVoid field = VoidDomain.active();
            long now = ClientEffectClock.ticks();
            // remaining(now) times 20, rounded, gives the ticks shown, so 599 stands for a value
            // of 29.95.
            return field == null ? "no field" : "field born " + field.born + (field.expired(now + 26) ? " closing" : " open") + ", settles in "
                    + Math.round(field.remaining(now) * 20) + " ticks";
        }
    }

    public static final class Captures extends Console.Probe {
        /**
         * Static, so the texture id seen before logout is still there to check with glIsTexture
         * afterwards, when available() is false and the id is not read again.
         */
        private static int texture;

        @Override
        protected Object run() {
            if (WaterSceneCapture.available()) texture = WaterSceneCapture.color();
            return (VoidDomain.active() != null ? "field" : "no field") + (WaterSceneCapture.available() ? ", scene captured" : ", nothing captured")
                    + (GL11.glIsTexture(texture) ? ", texture live, " : ", texture deleted, ") + DomainWorldCapture.status();
        }
    }
}
