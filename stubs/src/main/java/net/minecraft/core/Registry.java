// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** A data-driven registry of the level (damage types here). */
public final class Registry<T> {
    private final Map<ResourceKey<T>, Holder<T>> entries = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value) { entries.put(key, new Holder<>(value)); }

    public Holder<T> m_246971_(ResourceKey<T> key) {
        Holder<T> holder = entries.get(key);
        if (holder == null) throw new IllegalStateException("Missing key " + key);
        return holder;
    }
}
