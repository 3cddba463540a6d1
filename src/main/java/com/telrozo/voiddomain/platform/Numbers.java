/*
 * Clamp helpers for int, float and double. When min exceeds max each returns min, because max is
 * applied first.
 */
package com.telrozo.voiddomain.platform;

public final class Numbers {
    private Numbers() {}

    public static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

    public static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    public static double clamp(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }
}
