// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class Util {
    private Util() {}

    /** Caches the function's result per argument. */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new HashMap<>();
        return key -> cache.computeIfAbsent(key, function);
    }
}
