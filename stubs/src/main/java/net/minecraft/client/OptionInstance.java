// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client;

/** One option of the options screen and its current value. */
public final class OptionInstance<T> {
    private final T value;

    public OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }
}
