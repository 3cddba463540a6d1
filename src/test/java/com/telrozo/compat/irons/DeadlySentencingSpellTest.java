/*
 * Drives the deadly sentencing spell on a server. A cast with no one in sight only sends an
 * actionbar message and opens no court. A cast at a zombie opens a court that puts both parties on
 * the stands, announces a verdict, lets no attack land, kills the zombie and then returns the
 * caster. A second test opens courts directly with the coin fixed to death, on a zombie, a second
 * player and a wither, and reports each target's state.
 */
package com.telrozo.compat.irons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.entity.domain.DomainRegistry;
import com.telrozo.entity.domain.JudgmentDomainEntity;

import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class DeadlySentencingSpellTest {
    @Test
    void courtJudgesTheTargetInSightAndReturnsThePair() {
        // The ticks add up as 26, then 26 + 146 + 40 = 212, then 282, with a list after each
        // stage.
        String out = Console.server("cast telrozo:deadly_sentencing", "list", "summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing",
                "tick 26", "list", "tick 146", "tick 40", "list", "tick 70", "list");
        // lists[0] holds the first cast; [1] the first list through tick 26; [2] the second list
        // through 212 ticks; [3] the third list through 282 ticks; [4] the final list.
        String[] lists = out.split("> list");
        assertTrue(lists[0].contains("[actionbar] Dev: No one to judge in sight") && !lists[1].contains("judgment_domain"), out);
        // After 26 ticks the player is at z 0.13 and the zombie at 8.13, both at y 64.04.
        assertTrue(lists[2].contains("player id 1 at (0.50, 64.04, 0.13)") && lists[2].contains("zombie id 2 at (0.50, 64.04, 8.13)"),
                "both on the stands at 24: " + out);
        assertTrue(lists[2].contains("[chat] Dev: Verdict: death"), out);
        // No [hurt] line between tick 26 and tick 212.
        assertFalse(lists[2].contains("[hurt]"), "no attack lands in the court: " + out);
        // 212 ticks in, the zombie is still at the same stand position.
        assertTrue(lists[3].contains("zombie id 2 at (0.50, 64.04, 8.13)"), "nothing moves: " + out);
        // The zombie dies from generic_kill dealt by judgment_domain#3 and credited to Dev#1.
        assertTrue(lists[3].contains("[death] minecraft:zombie#2 died (generic_kill by telrozo:judgment_domain#3 of Dev#1)"), out);
        // At 282 ticks the player is back at (0.50, 64.00, 0.50) and the court entity is gone.
        assertTrue(lists[4].contains("player id 1 at (0.50, 64.00, 0.50)") && !lists[4].contains("judgment_domain"), "closed and returned: " + out);
    }

    @Test
    void deathSentenceFitsTheKind() {
        String out = Console.server(Console.probe(DeathSentences.class));
        // The zombie ends dead, Bob is left at 8 of 20, and the wither keeps its full 210.
        assertTrue(out.contains("[probe] hostile dead, player 8.00/20.00, boss 210.00/210.00"), out);
    }

    /** Opens courts as the spell does, with the verdict's coin fixed to death, on a zombie, a player and a wither. */
    public static final class DeathSentences extends Console.Probe {
        @Override
        protected Object run() {
            String hostile = sentence(spawn(EntityType.ZOMBIE.m_20615_(level()))).m_6084_() ? "alive" : "dead";
            // Bob is logged in only for his own sentence and logged out right after his health is
            // read.
            ServerPlayer bob = server.login("Bob");
            String target = health(sentence(bob));
            server.logout(bob);
            return "hostile " + hostile + ", player " + target + ", boss " + health(sentence(spawn(EntityType.WITHER.m_20615_(level()))));
        }

        private LivingEntity spawn(LivingEntity entity) {
            entity.m_6034_(0.5, 64, 8);
            level().m_7967_(entity);
            return entity;
        }

        /**
         * Every target is moved to (0.5, 64, 8) and judged by a court owned by the probe's player.
         * The random source is swapped before the court is added to the level and registered, so
         * the fixed coin is in place before the court acts.
         */
        private LivingEntity sentence(LivingEntity target) {
            target.m_6034_(0.5, 64, 8);
            JudgmentDomainEntity court = new JudgmentDomainEntity(level(), player, target);
            setRandom(court, deathCoin());
            level().m_7967_(court);
            DomainRegistry.register(court);
            // Ticks until the court reports not alive per m_6084_, capped at 260 ticks.
            for (int i = 0; i < 260 && court.m_6084_(); i++) server.tick();
            return target;
        }

        private static String health(LivingEntity e) {
            // Locale.ROOT keeps the decimal point a dot, so "8.00/20.00" matches under any default
            // locale.
            return String.format(java.util.Locale.ROOT, "%.2f/%.2f", e.m_21223_(), e.m_21233_());
        }

        /** A source whose first coin toss is false, which the court reads as death. */
        private static RandomSource deathCoin() {
            // Walks up from seed 0 to the first seed whose java.util.Random gives false on its
            // first nextBoolean.
            long seed = 0;
            while (new Random(seed).nextBoolean()) seed++;
            return RandomSource.m_216335_(seed);
        }

        private static void setRandom(Entity entity, RandomSource random) {
            try {
                // Field f_19796_ is looked up on Entity and written after setAccessible; any
                // reflection failure becomes an IllegalStateException.
                Field field = Entity.class.getDeclaredField("f_19796_");
                field.setAccessible(true);
                field.set(entity, random);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
