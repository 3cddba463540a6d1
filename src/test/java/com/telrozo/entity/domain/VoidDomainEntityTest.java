/*
 * Runs a void domain through server commands and reads the state back from list output, split on
 * "> list" so lists[n] holds the text after the n-th list command. The first test checks the
 * health loss, that the player's moves and actions are swallowed inside, that the zombie is held
 * in place and when the domain disappears; the second checks that the loss survives a relog and is
 * lost on death. Penalties prints how the max-health modifier is kept on the player and on the
 * villager.
 */
package com.telrozo.entity.domain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class VoidDomainEntityTest {
    @Test
    void voidPenalizesSuppressesAndExpires() {
        // The ticks add up to 630 by the third list, which still shows the domain, and to 631 by
        // the fourth, which does not; the same move and use-item then run once more.
        String out = Console.server("summon telrozo:void_domain 0 64 0", "summon minecraft:villager 5 64 0", "summon minecraft:zombie 3 64 4",
                "tick 10", "list", Console.probe(Penalties.class), "move 2 64 2", "look 90 45", "action handleUseItem", "tick 580", "list", "tick 40", "list", "tick 1", "list",
                "move 2 64 2", "action handleUseItem");
        String[] lists = out.split("> list");
        // 18.00/18.00 for player, villager and zombie is a 10% cut from 20 max health.
        assertTrue(lists[1].contains("player id 1 at (0.50, 64.00, 0.50) health 18.00/18.00") && lists[1].contains("villager id 3")
                && lists[1].contains("health 18.00/18.00\n[list] minecraft:overworld minecraft:zombie id 4 at (3.00, 64.00, 4.00) health 18.00/18.00"), out);
        assertTrue(out.contains("[probe] player permanent 0.1 in its data, villager transient"), out);
        // The move, look and use-item sent while the domain stands print no packet lines.
        assertFalse(lists[1].contains("[packet]"), "moves and actions swallowed: " + out);
        // After 580 more ticks the zombie is still at its summon point, (3, 64, 4).
        assertTrue(lists[2].contains("zombie id 4 at (3.00, 64.00, 4.00)"), "held still: " + out);
        assertTrue(lists[3].contains("telrozo:void_domain") && !lists[4].contains("telrozo:void_domain"), "expires at age 631: " + out);
        // Once the domain is gone, the same move and use-item reach the server and print.
        assertTrue(lists[4].contains("[packet] Dev#1 moved to (2.00, 64.00, 2.00)") && lists[4].contains("[packet] Dev#1 useItem"), out);
    }

    @Test
    void playersKeepThePenaltyOverAJoinAndLoseItInDeath() {
        String out = Console.server("summon telrozo:void_domain 0 64 0", "tick 10", "logout", "login", "list", "kill @p", "respawn", "list",
                Console.probe(Penalties.class));
        String[] lists = out.split("> list");
        // Relogging makes a new player, id 3, still at 18/18, so the loss comes back on join;
        // after death and respawn player id 4 has the full 20/20 and Penalties finds neither
        // modifier nor data.
        assertTrue(lists[1].contains("player id 3 at (0.50, 64.00, 0.50) health 18.00/18.00"), out);
        assertTrue(lists[2].contains("player id 4 at (0.50, 64.00, 0.50) health 20.00/20.00"), out);
        assertTrue(out.contains("[probe] player none"), out);
    }

    public static final class Penalties extends Console.Probe {
        @Override
        protected Object run() {
            // Looks up the modifier by its id; with none, the suffix shows whether a stored
            // fraction was left in the data.
            var modifier = player.m_21051_(Attributes.f_22276_).m_22111_(VoidHealthPenalty.MODIFIER_ID);
            if (modifier == null) return "player none" + (player.getPersistentData().m_128441_(VoidHealthPenalty.NBT_KEY) ? " but data" : "");
            // The modifier amount is negative, so it is negated to print the loss as 0.1, and the
            // data check compares the stored fraction with the same 0.1.
            String result = "player " + (player.m_21051_(Attributes.f_22276_).isPermanent(VoidHealthPenalty.MODIFIER_ID) ? "permanent " : "transient ")
                    + -modifier.m_22218_() + (player.getPersistentData().m_128459_(VoidHealthPenalty.NBT_KEY) == 0.1 ? " in its data" : "");
            // Entity id 3 is the villager summoned second in the first test; its modifier must be
            // transient, unlike the player's.
            LivingEntity villager = (LivingEntity) level().m_6815_(3);
            return result + ", villager " + (villager.m_21051_(Attributes.f_22276_).isPermanent(VoidHealthPenalty.MODIFIER_ID) ? "permanent" : "transient");
        }
    }
}
