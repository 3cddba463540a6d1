/*
 * Holds an immutable meteor schedule whose strikes each travel from one point to another between
 * launch and impact; DURATION is 300 and BREAKTHROUGH_START is 300 * 3 / 5 = 180.
 */
package com.telrozo.spell.conflagration;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public record ConflagrationPlan(UUID id, long start, Vec3 center, float blastRadius, List<ConflagrationPlan.Strike> strikes) {
    public static final int DURATION = 300, BREAKTHROUGH_START = DURATION * 3 / 5, BREAKTHROUGH_INTERVAL = 9, BREAKTHROUGH_PULSES = 3;

    /**
     * List.copyOf keeps strikes unmodifiable and rejects null elements.
     */
    public ConflagrationPlan { strikes = List.copyOf(strikes); }

    public record Strike(Vec3 from, Vec3 to, int launch, int flight, float size, int seed, boolean giant) {
        public int impact() { return launch + flight; }

        public Vec3 head(float age) {
            // Launch 10, flight 20, age 20 gives t 0.5; giant strikes use 0.5, others 0.25 because
            // t is squared.
            double t = Math.max(0f, Math.min(1f, (age - launch) / flight));
            return from.m_165921_(to, giant ? t : t * t);
        }
    }
}
