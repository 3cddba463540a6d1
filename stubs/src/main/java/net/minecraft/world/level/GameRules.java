// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    private final Map<String, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key.name(), key.defaultValue()); }

    /** Sets a rule by its name; false when no such rule exists. */
    public boolean set(String name, boolean value) {
        if (!name.equals(f_46132_.name())) return false;
        values.put(name, value);
        return true;
    }

    public record Key<T>(String name, boolean defaultValue) {}

    public static final class BooleanValue {
        private BooleanValue() {}
    }
}
