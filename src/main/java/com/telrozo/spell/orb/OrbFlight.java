/*
 * Movement math for orbs: a usable unit direction, and a step length capped by the remaining
 * range.
 */
package com.telrozo.spell.orb;

import net.minecraft.world.phys.Vec3;

public final class OrbFlight {
    private OrbFlight() {}
    public static Vec3 direction(Vec3 look) {
        // A look vector with squared length under 1e-12 cannot be normalised, so +Z is used
        // instead.
        return look.m_82556_() < 1.0E-12D ? new Vec3(0.0D, 0.0D, 1.0D) : look.m_82541_();
    }
    public static double step(double desired, double travelled, double range) {
        // Clamps to [0, desired]. With desired 2, travelled 9 and range 10, the step is 1; once
        // past the range it is 0.
        return Math.max(0.0D, Math.min(desired, range - travelled));
    }
}
