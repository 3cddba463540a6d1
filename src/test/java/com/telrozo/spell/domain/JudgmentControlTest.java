/*
 * Casts deadly sentencing near a zombie on the server console, then probes the court. Attacks
 * tries three hits and a push on the zombie. Pose reports where the player stands and faces after
 * a look and a move command. The expected lines say that only the hit with entity 3 as its direct
 * source lands, the zombie stays put, and the player keeps their position but takes the new look.
 */
package com.telrozo.spell.domain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import java.util.Locale;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class JudgmentControlTest {
    @Test
    void courtStopsAttacksFreezesAndKeepsOnlyTheLook() {
        String out = Console.server("summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing", "tick 30",
                Console.probe(Attacks.class), "look 370 120", "move 5 64 5", Console.probe(Pose.class));
        assertTrue(out.contains("[probe] zombie hits false, player hits false, court strikes true, zombie held at (0.50, 64.04, 8.13)"), out);
        // Look 370 120 is expected to come out as 10.0 and 90.0, with the yaw wrapped by 360 and
        // the pitch held at 90. Move 5 64 5 leaves the position at 0.50, 0.13.
        assertTrue(out.contains("[probe] Dev at (0.50, 64.04, 0.13) facing 10.0 90.0"), out);
    }

    public static final class Attacks extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = (LivingEntity) level().m_6815_(2);
            // The zombie hitting the player with its own source, expected false.
            boolean zombieHits = player.m_6469_(zombie.m_269291_().source(DamageTypes.f_268566_, zombie, zombie), 1);
            // The player hitting the zombie with its own source, expected false.
            boolean playerHits = zombie.m_6469_(player.m_269291_().source(DamageTypes.f_268464_, player, player), 1);
            // The same damage type, but with entity 3 as the direct source and the player as the
            // owner, expected true.
            boolean courtStrikes = zombie.m_6469_(zombie.m_269291_().source(DamageTypes.f_268464_, level().m_6815_(3), player), 1);
            // The zombie is given (1, 0, 0) through m_20334_ and the server ticks once. The
            // expected position still reads x 0.50, z 8.13.
            zombie.m_20334_(1, 0, 0);
            server.tick();
            return "zombie hits " + zombieHits + ", player hits " + playerHits + ", court strikes " + courtStrikes + ", zombie held at " + zombie.m_20182_();
        }
    }

    public static final class Pose extends Console.Probe {
        @Override
        protected Object run() {
            return String.format(Locale.ROOT, "Dev at %s facing %.1f %.1f", player.m_20182_(), player.m_146908_(), player.m_146909_());
        }
    }
}
