// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float m_14031_(float v) { return (float) Math.sin(v); }

    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }

    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }

    /** Wraps to (-180, 180]. */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Interpolates an angle along the shorter way round. */
    public static float m_14189_(float delta, float a, float b) { return a + delta * m_14177_(b - a); }
}
