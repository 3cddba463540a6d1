package com.telrozo.voiddomain.client;

import com.telrozo.voiddomain.core.DomainVolume;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the single active void field. {@link UnlimitedVoidRenderer} reads the field's
 * geometry (centre, radius, axis) and animation phase directly.
 */
public final class VoidDomain {

    /**
     * At most one field exists. open() overwrites it.
     */
    private static UnlimitedVoid field;

    private VoidDomain() {
    }

    /**
     * holdTicks is floored at 1, so zero or negative input still holds for one tick. The field is
     * born at the current effect-clock tick.
     */
    public static void open(Vec3 center, Vec3 look, float radius, int holdTicks) {
        field = new UnlimitedVoid(Minecraft.m_91087_(), center, look, radius, ClientEffectClock.ticks(), Math.max(1, holdTicks));
    }

    /** Moves the void's end to the given number of ticks from now without recreating the field. */
    public static void reschedule(int remainingTicks) {
        if (field != null) {
            field.reschedule(ClientEffectClock.after(remainingTicks));
        }
    }

    /** Starts closing the void now. */
    public static void close() {
        if (field != null) {
            field.close(ClientEffectClock.ticks());
        }
    }

    /**
     * No-op when nothing is active. Otherwise stops the field before dropping it.
     */
    public static void clear() {
        if (field != null) {
            field.stop();
            field = null;
        }
    }

    public static UnlimitedVoid active() {
        return field;
    }

    /**
     * Uses the radius expanded at this tick, so a camera inside the final radius counts as outside
     * until expansion reaches it.
     */
    public static boolean interior(UnlimitedVoid domain, Vec3 eye, long tick, float partialTick) {
        return DomainVolume.contains(domain.center, domain.radius * domain.expansion(tick, partialTick), eye);
    }

}
