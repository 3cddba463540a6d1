/*
 * Keeps a hit streak for each attacker and target pair and turns it into a damage multiplier, with
 * separate in-memory maps chosen by channel. Each getMultiplier call updates the streak using the
 * configured reset window, threshold and percent; clean drops an attacker's streaks from both
 * maps.
 */
package com.telrozo.gameplay.state;

import com.telrozo.TelroZoConfig;
import com.telrozo.gameplay.tag.TelrozoChannels;


import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * Tracks repeated hits per attacker/target pair. Once the hit count within the reset window
 * exceeds the configured threshold, each further hit is boosted by the configured percentage
 * over the previous hit's damage.
 */
public final class MaliceTracker {

    /**
     * Keyed by attacker UUID, then target UUID; every channel other than ENCHANT lands here.
     */
    private static final Map<UUID, Map<UUID, State>> NBT_DATA = new HashMap<>();
    private static final Map<UUID, Map<UUID, State>> ENCHANT_DATA = new HashMap<>();

    private MaliceTracker() {
    }

    public static float getMultiplier(LivingEntity attacker, LivingEntity target, long now, float baseDamage, int channel) {
        Map<UUID, State> perTarget = bucket(channel).computeIfAbsent(attacker.m_20148_(), ignored -> new HashMap<>());
        State state = perTarget.computeIfAbsent(target.m_20148_(), ignored -> new State());
        long resetTicks = TelroZoConfig.MALICE_RESET_SECONDS.get() * 20L;
        // A gap longer than MALICE_RESET_SECONDS times 20 ticks restarts the streak.
        if (now - state.lastHitTick > resetTicks) {
            state.hitCount = 0;
            state.lastDamage = 0.0F;
        }

        state.hitCount++;
        state.lastHitTick = now;

        int threshold = TelroZoConfig.MALICE_THRESHOLD.get();
        float percent = TelroZoConfig.MALICE_PERCENT.get().floatValue();
        if (state.hitCount <= threshold) {
            state.lastDamage = baseDamage;
            return 1.0F;
        }

        // The boost compounds: threshold 3, percent 0.1 and base 10 give 1.0 for hits 1 to 3, then
        // store 11 and return 1.1, then store 12.1 and return 1.21.
        float previous = state.lastDamage > 0.0F ? state.lastDamage : baseDamage;
        float boosted = previous * (1.0F + percent);
        state.lastDamage = boosted;
        // A base of zero or less returns 1.0, which avoids dividing by zero.
        return baseDamage > 0.0F ? boosted / baseDamage : 1.0F;
    }

    /**
     * Only entries keyed by this attacker go; streaks where it is the target remain.
     */
    public static void clean(UUID attackerId) {
        NBT_DATA.remove(attackerId);
        ENCHANT_DATA.remove(attackerId);
    }

    /** channel 1 = enchantment malice; anything else = NBT malice */
    private static Map<UUID, Map<UUID, State>> bucket(int channel) {
        return channel == TelrozoChannels.ENCHANT ? ENCHANT_DATA : NBT_DATA;
    }

    private static final class State {
        int hitCount;
        long lastHitTick;
        float lastDamage;
    }
}
