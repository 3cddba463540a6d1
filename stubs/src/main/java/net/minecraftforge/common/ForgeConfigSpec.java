// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A tree of values that answer their defaults, or what a loaded config file gave them. */
public final class ForgeConfigSpec {
    /**
     * Config spec whose builder joins each pushed section and a key name with dots into a path,
     * and whose values start at their default until load matches that path.
     */
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public List<ConfigValue<?>> values() { return values; }

    /** Takes "section.key" -> text from a config file; values out of range or unreadable keep their default. */
    public void load(Map<String, String> entries) {
        for (ConfigValue<?> value : values) {
            String text = entries.get(value.path);
            if (text != null) value.read(text.trim());
        }
    }

    public static final class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comment lines are dropped here, while Forge's builder attaches them to the next value it
         * defines.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String section) { sections.add(section); return this; }

        public Builder pop() { sections.remove(sections.size() - 1); return this; }

        public BooleanValue define(String name, boolean value) { return add(new BooleanValue(path(name), value)); }

        public IntValue defineInRange(String name, int value, int min, int max) { return add(new IntValue(path(name), value, min, max)); }

        public DoubleValue defineInRange(String name, double value, double min, double max) { return add(new DoubleValue(path(name), value, min, max)); }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }

        private String path(String name) { return sections.isEmpty() ? name : String.join(".", sections) + "." + name; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }

    public abstract static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * This returns the default before any load, whereas Forge's ConfigValue.get throws an
         * IllegalStateException until its config is loaded.
         */
        public T get() { return value; }

        void read(String text) {
            try {
                T parsed = parse(text);
                if (parsed != null) value = parsed;
            } catch (NumberFormatException ignored) {
                // an unreadable entry keeps its default, as a corrected config would
            }
        }

        abstract T parse(String text);
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean value) { super(path, value); }

        @Override Boolean parse(String text) { return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null; }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(String path, int value, int min, int max) { super(path, value); this.min = min; this.max = max; }

        @Override Integer parse(String text) { int v = Integer.parseInt(text); return v < min || v > max ? null : v; }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(String path, double value, double min, double max) { super(path, value); this.min = min; this.max = max; }

        @Override Double parse(String text) { double v = Double.parseDouble(text); return v < min || v > max ? null : v; }
    }
}
