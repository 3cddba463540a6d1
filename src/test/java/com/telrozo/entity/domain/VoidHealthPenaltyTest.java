/*
 * Calls VoidHealthPenalty directly with fractions written by hand into persistent data, printing
 * current/max health after each step. One run covers a stored loss, a second apply that does not
 * stack, clearing, an invalid fraction, a stored fraction without a modifier, reattaching, and a
 * zombie.
 */
package com.telrozo.entity.domain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Past VoidDomainEntityTest: a stored loss, no stacking, the fallback, hasPenalty, reattach and others' default. */
class VoidHealthPenaltyTest {
    @Test
    void storedLossOnceDefaultForOthersAndBadValues() {
        String out = Console.server(Console.probe(Loss.class));
        // 0.25 of 20 gives 15/15; applying 0.5 still gives 15/15, so the first modifier stays;
        // clearing restores max 20 with current at 15; -1 is rewritten as 0.1, giving max 18;
        // reattach uses the stored 0.3 for 14/14; the zombie gets 18/18, not the 50% cut its
        // stored 0.5 would give.
        assertTrue(out.contains("[probe] 15.0/15.0 15.0/15.0 cleared false 15.0/20.0; bad 0.1 15.0/18.0; stored only true 14.0/14.0; zombie 18.0/18.0"), out);
    }

    public static final class Loss extends Console.Probe {
        @Override
        protected Object run() {
            CompoundTag data = player.getPersistentData();
            data.m_128347_(VoidHealthPenalty.NBT_KEY, 0.25);
            VoidHealthPenalty.apply(player);
            String out = health(player);
            data.m_128347_(VoidHealthPenalty.NBT_KEY, 0.5);
            VoidHealthPenalty.apply(player);
            out += " " + health(player);
            // The modifier goes but current health stays at 15, which shows in the 15.0/20.0
            // reading.
            VoidHealthPenalty.clearOnDeath(player);
            out += " cleared " + VoidHealthPenalty.hasPenalty(player) + " " + health(player);
            data.m_128347_(VoidHealthPenalty.NBT_KEY, -1);
            VoidHealthPenalty.apply(player);
            out += "; bad " + data.m_128459_(VoidHealthPenalty.NBT_KEY) + " " + health(player);
            // Clears, then writes 0.3 without applying, so hasPenalty is asked about stored data
            // alone.
            VoidHealthPenalty.clearOnDeath(player);
            data.m_128347_(VoidHealthPenalty.NBT_KEY, 0.3);
            out += "; stored only " + VoidHealthPenalty.hasPenalty(player);
            VoidHealthPenalty.reattach(player);
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            zombie.getPersistentData().m_128347_(VoidHealthPenalty.NBT_KEY, 0.5);
            VoidHealthPenalty.apply(zombie);
            return out + " " + health(player) + "; zombie " + health(zombie);
        }

        private static String health(LivingEntity e) {
            return e.m_21223_() + "/" + e.m_21233_();
        }
    }
}
