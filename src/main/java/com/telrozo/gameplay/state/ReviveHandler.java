/*
 * Grants a player a revive once per channel cooldown. tryRevive asks readyChannels which requested
 * channels are off cooldown, applies revive for those, then stamps their slots in the player's
 * COOLDOWNS array with the current tick. Only clean removes a player's entry.
 */
package com.telrozo.gameplay.state;

import com.telrozo.TelroZoConfig;
import com.telrozo.gameplay.tag.TelrozoChannels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class ReviveHandler {

    // Per player: last revive tick for each channel, indexed by channel number.
    private static final Map<UUID, long[]> COOLDOWNS = new HashMap<>();

    private ReviveHandler() {
    }

    /**
     * Returns false and changes nothing when no requested channel is ready; otherwise only the
     * channels that fired get their mark set to now, and a channel still cooling down keeps its
     * old mark.
     */
    public static boolean tryRevive(Player player, long now, int channelMask) {
        // Two slots, indexed by TelrozoChannels.NBT and ENCHANT. They are created on first use
        // and dropped only by clean.
        long[] marks = COOLDOWNS.computeIfAbsent(player.m_20148_(), k -> new long[2]);
        int ready = readyChannels(marks, now, channelMask);
        if (ready == 0) {
            return false;
        }
        revive(player, ready);
        for (int i = 0; i < 2; i++) {
            if ((ready & TelrozoChannels.bit(i)) != 0) {
                marks[i] = now;
            }
        }
        return true;
    }

    private static int readyChannels(long[] marks, long now, int channelMask) {
        // Config seconds become ticks at 20 per second, and a mark of 0 counts as never fired.
        // With 60 seconds the cooldown is 1200 ticks, so a mark of 1000 is ready at now 2200 but
        // not at 2100.
        long cooldownTicks = TelroZoConfig.REVIVE_COOLDOWN_SECONDS.get() * 20L;
        int ready = 0;
        for (int i = 0; i < 2; i++) {
            int bit = TelrozoChannels.bit(i);
            if ((channelMask & bit) != 0 && (marks[i] == 0L || now - marks[i] >= cooldownTicks)) {
                ready |= bit;
            }
        }
        return ready;
    }

    private static void revive(Player player, int channels) {
        // Walks a copy of the effect collection, because removing effects from the live one while
        // iterating it would break the loop. Effects whose type returns true from m_19486_ are
        // kept.
        for (MobEffectInstance e : new ArrayList<>(player.m_21220_())) {
            if (!e.m_19544_().m_19486_()) {
                player.m_21195_(e.m_19544_());
            }
        }
        player.f_20919_ = 0;
        player.f_20916_ = 0;
        player.m_21153_(player.m_21233_());
        if ((channels & TelrozoChannels.NBT_BIT) != 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 30, 3));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 20 * 5, 2));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 20 * 30, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 30, 0));
        }
        if ((channels & TelrozoChannels.ENCHANT_BIT) != 0) {
            // The level is capped at 255 and then lowered by one to give the amplifier: level 3
            // gives amplifier 2, and level 0 or 1 is clamped to 0 below.
            int amplifier = Math.min(TelrozoChannels.level(player, "revive"), 255) - 1;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 5, Math.max(0, amplifier)));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20 * 5, Math.max(0, amplifier)));
        }
        player.m_9236_().m_7605_(player, (byte) 35);
    }

    public static void clean(UUID id) {
        COOLDOWNS.remove(id);
    }
}
