/*
 * Client tests for the conflagration spell's scene. The first compares frame reports before and
 * during a cast, expecting darker fog and later a shaking camera. The second sends scene plans and
 * stops through ConflagrationNetwork from inside the game and reads back which plan
 * ConflagrationScene holds. Send keeps a static run counter, so the order of probe commands
 * decides which of its four steps each call sends.
 */
package com.telrozo.client.conflagration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.Frames;
import com.telrozo.spell.conflagration.ConflagrationNetwork;
import com.telrozo.spell.conflagration.ConflagrationPlan;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ConflagrationSceneTest {
    /**
     * A fixed id for plan a, so Active can tell it apart from the random id of the other plan.
     */
    private static final UUID PLAN = UUID.fromString("00000000-0000-0000-0000-00000000000a");

    @Test
    void castSceneDarkensTheFogAndShakesTheCameraNearStrikes() {
        String out = Console.client("frame", "cast telrozo:eternal_conflagration", "tick 40", "frame", "tick 150", "frame");
        float[] before = Frames.fog(Frames.line(out, 1)), during = Frames.fog(Frames.line(out, 2));
        // Red, green and blue must each drop by more than 0.1 between frame 1 and frame 2.
        for (int i = 0; i < 3; i++) assertTrue(during[i] < before[i] - 0.1F, "darker: " + out);
        // Frame 2 comes 40 ticks into the cast with the camera still. Frame 3 comes another 150
        // ticks on, with it moved.
        assertTrue(Frames.still(Frames.line(out, 2)), "no strike has landed yet: " + out);
        assertFalse(Frames.still(Frames.line(out, 3)), "strikes land around: " + out);
    }

    @Test
    void aStopEndsOnlyItsOwnPlanAndAScenePasses300Ticks() {
        String send = Console.probe(Send.class), active = Console.probe(Active.class);
        // Sends alternate with Active checks: plan a, a stop for another plan, the stop for plan
        // a, then plan a again. That last plan began 250 ticks back, so after 49 more ticks it is
        // still active (299), and one tick later (300) it is gone.
        String out = Console.client(send, active, send, active, send, active, send, "tick 49", active, "tick 1", active);
        // The "\n> " separators tie each reply to the command echoed just before it.
        assertTrue(out.contains("[probe] plan a sent\n> " + active + "\n[probe] plan a\n"), out);
        assertTrue(out.contains("[probe] other plan stopped\n> " + active + "\n[probe] plan a\n"), out);
        assertTrue(out.contains("[probe] plan a stopped\n> " + active + "\n[probe] none\n"), out);
        assertTrue(out.contains("> tick 49\n> " + active + "\n[probe] plan a\n> tick 1\n> " + active + "\n[probe] none\n"), out);
    }

    /** Each run sends the next scene as the server does: plan a (begun 250 ticks ago), a stop for another plan, the stop for plan a, plan a again. */
    public static final class Send extends Console.Probe {
        /**
         * Counts runs across probe calls, so successive send commands walk steps 0 to 3 in turn,
         * by runs modulo 4.
         */
        private static int runs;

        @Override
        protected Object run() {
            int step = runs++ % 4;
            // Only step 1 uses a fresh random id; the other steps use plan a.
            UUID id = step == 1 ? UUID.randomUUID() : PLAN;
            // The start time is the current game time minus 250, so the scene begins 250 ticks
            // old. The last argument is true on steps 1 and 2, the two stops.
            ConflagrationNetwork.broadcast(level(), new ConflagrationPlan(id, level().m_46467_() - 250, player.m_20182_(), 16.0F, List.of()), step == 1 || step == 2);
            return step == 1 ? "other plan stopped" : step == 2 ? "plan a stopped" : "plan a sent";
        }
    }

    public static final class Active extends Console.Probe {
        @Override
        protected Object run() {
            ConflagrationPlan plan = ConflagrationScene.active();
            // Null means no scene is active.
            return plan == null ? "none" : plan.id().equals(PLAN) ? "plan a" : "another plan";
        }
    }
}
