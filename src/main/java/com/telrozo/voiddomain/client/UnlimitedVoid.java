/*
 * Client-side state for one timed effect, holding a center, an axis tilted from the facing
 * direction, a radius, and timings in ticks from ClientEffectClock. age, expansion and visibility
 * turn a tick plus a partial tick into curves measured in seconds. tick plays one-shot sounds once
 * the age passes 0.94 s and HOLE_TIME, checks a looping wind sound every 20 ticks, and plays a
 * closing sound once an end is scheduled. close schedules the end 26 ticks ahead, and visibility
 * fades out over those ticks.
 */
package com.telrozo.voiddomain.client;

import com.telrozo.register.TNSounds;
import com.telrozo.voiddomain.core.DomainVolume;
import com.telrozo.voiddomain.platform.Numbers;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

final class UnlimitedVoid {
    final Vec3 center;
    final Vec3 axis;
    final float radius;
    final long born;
    private long settlesAt;
    private long ends = Long.MAX_VALUE;
    private long nextWindCheck;
    private VoidWindSound wind;
    private boolean opened;
    private boolean struck;
    private boolean ending;
    boolean enclosed = true;

    UnlimitedVoid(Minecraft mc, float radius, float seconds) {
        // The center is the player position raised by 0.025, and seconds convert at 20 ticks each;
        // for example, 3.5 s gives 70 remaining ticks.
        this(mc, mc.f_91074_.m_20182_().m_82520_(0, 0.025, 0), mc.f_91074_.m_20154_(), radius, ClientEffectClock.ticks(), Math.round(seconds * 20.0F));
    }

    UnlimitedVoid(Minecraft mc, Vec3 center, Vec3 look, float radius, long born, int remaining) {
        this.radius = radius;
        this.center = center;
        Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_);
        // A nearly vertical look leaves almost no horizontal component, so +Z is used instead.
        if (horizontal.m_82556_() < 0.001) horizontal = new Vec3(0, 0, 1);
        // The horizontal facing is tilted slightly upward by the 0.24 y offset.
        axis = horizontal.m_82541_().m_82520_(0.0, 0.24, 0.0).m_82541_();
        this.born = born;
        settlesAt = ClientEffectClock.ticks() + remaining;
        // An effect built when already 0.94 s old starts as opened, so tick never plays its
        // opening sound.
        opened = age(ClientEffectClock.ticks(), 0.0F) >= 0.94F;
        // The start sound plays only when the effect is less than 4 ticks old at construction.
        if (ClientEffectClock.ticks() - born < 4L) sound(mc, SoundEvents.f_11736_, 0.5F, 1.55F);
    }

    float age(long tick, float partial) { return (tick - born + partial) / 20.0F; }
    float remaining(long tick) { return Math.max(0.0F, (settlesAt - tick) / 20.0F); }
    /**
     * Progress is capped at settlesAt, so the expansion stops growing once the effect has settled.
     */
    float expansion(long tick, float partial) { return DomainVolume.expansion(DomainVolume.UNLIMITED_VOID, Math.min(tick - born + partial, settlesAt - born) / 20.0F); }
    /**
     * Fades in over the first 0.2 s, and after close fades out over 26 ticks. Example: 13 ticks
     * before ends, the fade is smooth(0.5) = 0.5.
     */
    float visibility(long tick, float partial) { return smooth(age(tick, partial) / 0.2F) * (ends == Long.MAX_VALUE ? 1.0F : smooth((ends - tick - partial) / 26.0F)); }
    boolean expired(long tick) { return tick >= ends; }
    /**
     * Only ever moves the settle tick earlier.
     */
    void awaitSettlement(long tick) { settlesAt = Math.min(settlesAt, tick); }
    /**
     * Ignored once close has scheduled an end.
     */
    void reschedule(long deadline) { if (ends == Long.MAX_VALUE) settlesAt = deadline; }

    void close(long tick) {
        awaitSettlement(tick);
        // min keeps the earliest end if close is called more than once.
        ends = Math.min(ends, tick + 26L);
    }

    String phase(long tick) {
        if (ends != Long.MAX_VALUE) return "消退 · 即将解除冻结";
        if (tick >= settlesAt) return "等待服务端结束确认";
        return age(tick, 0.0F) < 0.94F ? "白色侵染 · 时间静止" : age(tick, 0.0F) < 3.1F ? "白幕破开" : "无量空处 · 时间静止";
    }

    void tick(Minecraft mc) {
        long now = ClientEffectClock.ticks();
        if (!opened && age(now, 0.0F) >= 0.94F) {
            opened = true;
            sound(mc, SoundEvents.f_144243_, 0.85F, 0.65F);
        }
        if (!struck && age(now, 0.0F) >= HOLE_TIME) {
            struck = true;
            sound(mc, TNSounds.VOID_DONG.get(), 2.4F, 1.0F);
        }
        // Every 20 ticks the wind sound is checked, and if the sound manager no longer reports it,
        // it is cancelled and replaced.
        if (opened && !expired(now) && mc.f_91074_ != null && mc.f_91074_.m_6084_() && now >= nextWindCheck) {
            nextWindCheck = now + 20L;
            if (wind == null || !mc.m_91106_().m_120403_(wind)) {
                if (wind != null) wind.cancel();
                wind = new VoidWindSound(this, mc.f_91073_);
                mc.m_91106_().m_120367_(wind);
            }
        }
        // The ending flag makes the closing sound play only once.
        if (!ending && ends != Long.MAX_VALUE) {
            ending = true;
            sound(mc, SoundEvents.f_11738_, 0.45F, 1.1F);
        }
    }

    void stop() {
        if (wind != null) wind.cancel();
        wind = null;
    }

    private void sound(Minecraft mc, SoundEvent sound, float volume, float pitch) {
        mc.f_91073_.m_7785_(center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, sound, SoundSource.BLOCKS, volume, pitch, false);
    }

    /**
     * Clamped smoothstep 3t² − 2t³; for example, 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    private static float smooth(float t) { t = Numbers.clamp(t, 0.0F, 1.0F); return t * t * (3.0F - 2.0F * t); }

    /**
     * Age in seconds at which the hole opens and tick strikes.

     */
    static final float HOLE_TIME = 4.7F;
    static final float HOLE_SNAP = 0.22F;
}
