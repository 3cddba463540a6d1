/*
 * Calls JudgmentPenalty on a spawned zombie step by step and builds one line from the results,
 * covering the default length, a refresh, a non-positive length, clear and null arguments.
 */
package com.telrozo.gameplay.state;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Past JudgmentPenaltyTest (countdown, damage): the default, refreshing, short sentences, clear and null. */
class JudgmentPenaltyRefreshTest {
    @Test
    void refreshOverwritesShortSentencesLastATickClearEnds() {
        String out = Console.server(Console.probe(Refresh.class));
        // The default reads 30 s; apply(45) overwrites it with 45 ticks, which reads 2 s; -3 still
        // sentences for the current tick, and one server tick ends it; clear after a 100-tick
        // sentence gives false and 0 s.
        assertTrue(out.contains("[probe] default 30 s, refreshed 2 s, none true then false, cleared false 0 s, null false"), out);
    }

    public static final class Refresh extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            level().m_7967_(zombie);
            JudgmentPenalty.apply(zombie);
            String out = "default " + JudgmentPenalty.secondsLeft(zombie) + " s";
            JudgmentPenalty.apply(zombie, 45);
            out += ", refreshed " + JudgmentPenalty.secondsLeft(zombie) + " s";
            JudgmentPenalty.apply(zombie, -3);
            out += ", none " + JudgmentPenalty.isSentenced(zombie);
            // One tick is enough for the -3 sentence to run out.
            server.tick();
            out += " then " + JudgmentPenalty.isSentenced(zombie);
            JudgmentPenalty.apply(zombie, 100);
            JudgmentPenalty.clear(zombie);
            // A null target goes through apply without an exception, and isSentenced(null) reads
            // false.
            JudgmentPenalty.apply(null);
            return out + ", cleared " + JudgmentPenalty.isSentenced(zombie) + " " + JudgmentPenalty.secondsLeft(zombie) + " s, null " + JudgmentPenalty.isSentenced(null);
        }
    }
}
