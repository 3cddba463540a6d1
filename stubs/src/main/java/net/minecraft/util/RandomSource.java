// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.util;

import java.util.Random;

/** Seeded: every new source takes the next seed of one launch-wide sequence, so a run repeats itself. */
public final class RandomSource {
    private static final Random SEEDS = new Random(1201);
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    public static RandomSource m_216327_() { return new RandomSource(SEEDS.nextLong()); }

    public double m_188500_() { return random.nextDouble(); }

    public float m_188501_() { return random.nextFloat(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public boolean m_188499_() { return random.nextBoolean(); }
}
