/*
 * Derives Judgment animation values from a domain's visual age, and plays the gavel sound as each
 * domain's age crosses three cue ticks. The client tick handler remembers each domain's age from
 * the previous tick by UUID. It plays a cue only on the tick the age first passes it, and forgets
 * domains that are no longer in the level.
 */
package com.telrozo.client.domain.judgment;

import com.telrozo.entity.domain.JudgmentDomainEntity;
import com.telrozo.register.TNSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Timing curves of the Judgment domain, as pure functions of {@code visualAge},
 * and the gavel sound cues played on the client.
 */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class JudgmentTimeline {
    public static final int ENTRANCE_HIT = 16;
    /**
     * The age seen on the last tick, keyed by domain UUID. Entries for domains that have vanished
     * are dropped at the end of each tick.
     */
    private static final Map<UUID, Float> PREVIOUS = new HashMap<>();
    private JudgmentTimeline() {}

    /** Alternating 14-tick cold phases between age 24 and 132. */
    public static boolean cold(float age) {
        // Windows of 14 ticks are counted from BLACKOUT_END, and odd windows are cold.
        // BLACKOUT_END + 20 falls in window 1 and is cold, while + 30 falls in window 2 and is
        // not. Ages before BLACKOUT_END clamp to window 0.
        return age < JudgmentDomainEntity.BUILD_END
                && (((int) Math.max(0.0f, age - JudgmentDomainEntity.BLACKOUT_END) / 14) & 1) == 1;
    }

    /** Wind-up over 14 ticks before the hit, then a damped rebound over 12 ticks. */
    public static float gavelAngle(float age, float hit) {
        // Outside the range from 14 ticks before the hit to 12 ticks after it, the gavel rests at
        // 0. The rebound is scaled by a factor that falls linearly to 0 at 12 ticks, for example
        // 0.5 at 6.
        float local = age - hit;
        if (local < -14.0F || local > 12.0F) {
            return 0.0F;
        }
        if (local < 0.0F) {
            return -62.0F * (1.0F - JudgmentDomainEntity.smooth((local + 14.0F) / 14.0F));
        }
        return -12.0F * (float) Math.sin(Math.PI * JudgmentDomainEntity.smooth(local / 12.0F))
                * (1.0F - local / 12.0F);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            PREVIOUS.clear();
            return;
        }
        Set<UUID> alive = new HashSet<>();
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (entity instanceof JudgmentDomainEntity domain) {
                alive.add(domain.m_20148_());
                float age = domain.visualAge(0.0F);
                Float previous = PREVIOUS.put(domain.m_20148_(), age);
                // A domain seen for the first time is treated as one tick younger, so a domain
                // first seen at age 16 still plays the entrance hit.
                float last = previous == null ? Math.max(0.0F, age - 1.0F) : previous;
                for (int cue : new int[]{ENTRANCE_HIT, JudgmentDomainEntity.BUILD_END, JudgmentDomainEntity.VERDICT_TICK}) {
                    // A cue plays once when the age crosses it, and only within 4 ticks of it.
                    // With last 15 and age 16 the entrance hit plays, but a domain first seen at
                    // age 21 skips it because its assumed last age of 20 is already past 16.
                    if (last < cue && age >= cue && age - cue < 4.0F) {
                        // The entrance hit plays at volume 2.0 and pitch 1.0, while the BUILD_END
                        // and VERDICT_TICK hits play at volume 1.4 with the lower pitches 0.84 and
                        // 0.80.
                        mc.f_91073_.m_7785_(domain.m_20185_(), domain.m_20186_(), domain.m_20189_(),
                                TNSounds.JUDGMENT_GAVEL.get(), SoundSource.PLAYERS,
                                cue == ENTRANCE_HIT ? 2.0F : 1.4F,
                                cue == JudgmentDomainEntity.BUILD_END ? 0.84F : cue == JudgmentDomainEntity.VERDICT_TICK ? 0.80F
 : 1.0F,
                                false);
                    }
                }
            }
        }
        PREVIOUS.keySet().retainAll(alive);
    }
}
