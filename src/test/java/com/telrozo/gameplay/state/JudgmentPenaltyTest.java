/*
 * Sentences a zombie summoned next to the player for 30 ticks and lets it attack, checking that
 * its hits are reduced while sentenced and back to full after the sentence ends.
 */
package com.telrozo.gameplay.state;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class JudgmentPenaltyTest {
    @Test
    void confiscationCountsDownAndWeakensTheSentenced() {
        String out = Console.server("summon minecraft:zombie 0.5 64 1.5", Console.probe(Sentence.class), "tick 30", Console.probe(Status.class), "tick 15");
        // The zombie's full 3.00 times 0.7 gives 2.10.
        assertTrue(out.contains("[hurt] Dev#1 took 2.10 from mob_attack by minecraft:zombie#2"), "damage times 0.7 while sentenced: " + out);
        // The length given is in ticks, so "tick 30" uses up the whole sentence.
        assertTrue(out.contains("[probe] sentenced false, 0 s"), "30 ticks ran out: " + out);
        assertTrue(out.contains("[hurt] Dev#1 took 3.00 from mob_attack by minecraft:zombie#2"), "full damage after: " + out);
    }

    public static final class Sentence extends Console.Probe {
        @Override
        protected Object run() {
            // Entity id 2 is the summoned zombie; the player is id 1.
            JudgmentPenalty.apply((LivingEntity) level().m_6815_(2), 30);
            return "sentenced";
        }
    }

    public static final class Status extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = (LivingEntity) level().m_6815_(2);
            return "sentenced " + JudgmentPenalty.isSentenced(zombie) + ", " + JudgmentPenalty.secondsLeft(zombie) + " s";
        }
    }
}
