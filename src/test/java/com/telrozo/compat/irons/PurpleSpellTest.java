/*
 * Casts purple with a wither and a villager nearby. It checks where the orb spawns, that it
 * explodes once for 40 damage to each mob and none to the caster, that it breaks blocks and pushes
 * the wither, and how long it stays. A second test checks that mobGriefing false breaks no blocks
 * and that the orb goes when its caster dies. count is the substring counter both spell tests use.
 */
package com.telrozo.compat.irons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import org.junit.jupiter.api.Test;

class PurpleSpellTest {
    @Test
    void orbGrowsExplodesOnceAndLeaves() {
        // Ids run player 1, wither 2, villager 3, orb 4. The lists fall at 40, 40 + 41 + 89 = 170,
        // and 171 ticks.
        String out = Console.server("summon minecraft:wither 0.5 64 8", "summon minecraft:villager 3 64 3", "cast telrozo:purple",
                "tick 40", "list", "tick 41", Console.probe(Push.class), "tick 89", "list", "tick 1", "list");
        String[] lists = out.split("> list");
        // z 3.50 puts the orb 3 blocks ahead of the player's 0.5.
        assertTrue(lists[1].contains("telrozo:purple_orb id 4 at (0.50, 65.53, 3.50)"), "spawned spawnDistance ahead of the eyes: " + out);
        assertEquals(1, count(out, "[sound] telrozo:he_explode"), out);
        assertTrue(out.contains("minecraft:wither#2 took 40.00 from indirect_magic by telrozo:purple_orb#4 of Dev#1"), out);
        assertTrue(out.contains("minecraft:villager#3 took 40.00 from indirect_magic by telrozo:purple_orb#4"), out);
        // Exactly two indirect_magic hits in the whole run: the wither and the villager.
        assertEquals(2, count(out, "from indirect_magic"), "each once, the caster spared: " + out);
        // The orb's explosion report must show a nonzero block count.
        assertTrue(out.contains("by telrozo:purple_orb#4: 0 hurt,") && !out.contains("by telrozo:purple_orb#4: 0 hurt, 0 blocks"), out);
        assertTrue(out.contains("[probe] pushed away"), out);
        // Listed at 170 ticks and gone at 171.
        assertTrue(lists[2].contains("telrozo:purple_orb") && !lists[3].contains("telrozo:purple_orb"), "gone 90 ticks after: " + out);
    }

    @Test
    void noBlocksBreakWithoutMobGriefingAndTheOrbGoesWithItsCaster() {
        // The orb is still listed at 81 ticks; it must be gone one tick after the player is
        // killed.
        String out = Console.server("gamerule mobGriefing false", "cast telrozo:purple", "tick 81", "list", "kill @p", "tick 1", "list");
        assertTrue(out.contains("0 blocks broken"), out);
        String[] lists = out.split("> list");
        assertTrue(lists[1].contains("telrozo:purple_orb") && !lists[2].contains("telrozo:purple_orb"), out);
    }

    public static final class Push extends Console.Probe {
        @Override
        protected Object run() {
            // Ids 2 and 4 are the wither and the orb. The verdict depends only on whether the
            // computed value exceeds 0.5.
            var wither = level().m_6815_(2);
            var away = wither.m_20182_().m_82546_(level().m_6815_(4).m_20182_()).m_82541_();
            return wither.m_20184_().m_82526_(away) > 0.5 ? "pushed away" : "not pushed";
        }
    }

    static int count(String text, String part) {
        // Quote makes the part literal, so "[sound]" is not read as a regex class. Limit -1 keeps
        // trailing empty pieces, so a match at the very end still counts: "a,b," split on ","
        // gives 3 pieces, 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
