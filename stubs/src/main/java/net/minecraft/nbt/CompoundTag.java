// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named values; numbers read back in any numeric type, missing keys read as zero, false or "". */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public boolean m_128456_() { return values.isEmpty(); }

    public Set<String> m_128431_() { return values.keySet(); }

    public void m_128473_(String key) { values.remove(key); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    /**
     * Real Minecraft stores a UUID as a four-int array; here the UUID object itself is stored, so
     * m_128403_ sees only values put by this method.
     */
    public void m_128362_(String key, UUID value) { values.put(key, value); }

    public void m_128365_(String key, CompoundTag value) { values.put(key, value); }

    public int m_128451_(String key) { return number(key).intValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.m_6426_() : v));
        return copy;
    }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    /**
     * Prints Java map form such as {a=1}, not the SNBT text real Minecraft gives.
     */
    @Override
    public String toString() { return values.toString(); }
}
