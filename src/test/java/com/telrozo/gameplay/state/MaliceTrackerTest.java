/*
 * Feeds MaliceTracker hits for attacker/target pairs and prints the multiplier returned by each
 * call. Every getMultiplier call both records a hit and returns the factor, so the calls in one
 * probe build a streak in order; the time goes in as the third argument, and the last argument, 0
 * or 1, keeps separate counts, with the fourth fixed at 10.
 */
package com.telrozo.gameplay.state;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Config defaults: a streak restarts after 100 ticks without a hit; past 3 hits each is 10% over the previous. */
class MaliceTrackerTest {
    @Test
    void streakCompoundsPastTheThreshold() {
        // Hits one to three give 1.0, the fourth 1.1 and the fifth 1.1 × 1.1 = 1.21, rounded to
        // two places.
        assertTrue(Console.server(Console.probe(Streak.class)).contains("[probe] 1.0 1.0 1.0 1.1 1.21"));
    }

    @Test
    void channelsTargetsResetWindowAndClean() {
        String out = Console.server(Console.probe(Apart.class));
        assertTrue(out.contains("[probe] enchant 1.0, other target 1.0, other attacker 1.0, gap 100 1.21, gap 101 1.0, cleaned 1.0 1.0"), out);
    }

    public static final class Streak extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            String out = "";
            // Hits land 10 ticks apart, well inside the 100-tick window, so none restarts the
            // streak.
            for (int hit = 0; hit < 5; hit++) out += " " + Math.round(MaliceTracker.getMultiplier(player, zombie, 10 * hit, 10f, 0) * 100) / 100f;
            return out.substring(1);
        }
    }

    public static final class Apart extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level()), villager = EntityType.VILLAGER.m_20615_(level());
            // Four hits at ticks 0 to 3 with last argument 0 take player on zombie to the
            // threshold.
            for (int t = 0; t < 4; t++) MaliceTracker.getMultiplier(player, zombie, t, 10f, 0);
            // A hit with last argument 1, on another target or by another attacker each starts at
            // 1.0; tick 103 is exactly 100 after tick 3 and continues the streak as the fifth hit,
            // 1.21, while tick 204 is 101 after 103 and restarts it.
            String out = "enchant " + MaliceTracker.getMultiplier(player, zombie, 4, 10f, 1) + ", other target " + MaliceTracker.getMultiplier(player, villager, 5, 10f, 0)
                    + ", other attacker " + MaliceTracker.getMultiplier(zombie, villager, 6, 10f, 0)
                    + ", gap 100 " + Math.round(MaliceTracker.getMultiplier(player, zombie, 103, 10f, 0) * 100) / 100f
                    + ", gap 101 " + MaliceTracker.getMultiplier(player, zombie, 204, 10f, 0);
            // Builds streaks under both last arguments so that clean has both to drop: without it,
            // tick 208 would give 1.21 for 0 and 1.1 for 1.
            for (int t = 205; t < 208; t++) MaliceTracker.getMultiplier(player, zombie, t, 10f, 0);
            for (int t = 205; t < 208; t++) MaliceTracker.getMultiplier(player, zombie, t, 10f, 1);
            MaliceTracker.clean(player.m_20148_());
            return out + ", cleaned " + MaliceTracker.getMultiplier(player, zombie, 208, 10f, 0) + " " + MaliceTracker.getMultiplier(player, zombie, 208, 10f, 1);
        }
    }
}
