/*
 * Checks on the client that a void domain, and the judgment court, zero the player's movement
 * input and cancel use and attack while they hold, and that the controls come back once the domain
 * ends. Console.client runs the commands in order and returns one transcript. The test splits that
 * transcript at each "> tick " prompt so it can compare the input echoes before, during and after
 * the hold.
 */
package com.telrozo.client.domain.voiddomain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;

class VoidControlClientTest {
    /**
     * Echoes with nothing holding the player: forward 1.0 and left -1.0 (right is pressed), jump
     * and sneak true, and use and attack finishing with a hand swing.
     */
    private static final String FREE = "> key forward right jump sneak\n[input] forward 1.0 left -1.0 up true down false left key false right key true jump true sneak true\n"
            + "> use\n[input] use done, hand swings\n> attack\n[input] attack done, hand swings\n";
    /**
     * Echoes of the same three commands while held: every axis is 0.0, every key is false, and use
     * and attack are cancelled without a swing.
     */
    private static final String HELD = "> key forward right jump sneak\n[input] forward 0.0 left 0.0 up false down false left key false right key false jump false sneak false\n"
            + "> use\n[input] use cancelled, hand does not swing\n> attack\n[input] attack cancelled, hand does not swing\n";

    @Test
    void theVoidZeroesMovementAndCancelsInteractionUntilItEnds() {
        String out = Console.client("key forward right jump sneak", "use", "attack", "summon telrozo:void_domain 3 64 0", "tick 2", "key forward right jump sneak", "use", "attack",
                "tick 600", "key forward right jump sneak", "use", "attack");
        // Gives three segments: [0] before "tick 2" (free), [1] from "tick 2" to "tick 600"
        // (inside the domain), and [2] after "tick 600".
        String[] parts = out.split("> tick ");
        assertTrue(parts[0].contains(FREE) && parts[1].contains(HELD), out);
        // Once 600 more ticks have passed, the same commands must echo the free values again.
        assertTrue(parts[2].contains(FREE), "remaining ticks run out: " + out);
    }

    @Test
    void judgmentHoldsItsParties() {
        // The zombie stands 8 blocks ahead on z, so the sentencing cast has a target in sight.
        String out = Console.client("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 10", "key forward right jump sneak", "use", "attack");
        // Only the text from "> tick 10" onward is searched, so the held echo must come after the
        // court has had 10 ticks to open.
        assertTrue(out.substring(out.indexOf("> tick 10")).contains(HELD), out);
    }
}
