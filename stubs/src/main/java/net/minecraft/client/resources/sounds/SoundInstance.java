// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound the client's sound manager plays. */
public interface SoundInstance {
    static RandomSource m_235150_() { return RandomSource.m_216327_(); }

    ResourceLocation m_7904_();

    SoundSource m_8070_();

    float m_7769_();

    float m_7783_();

    boolean m_7775_();

    /** Whether it may start while its volume is 0. */
    default boolean m_7784_() { return false; }

    default boolean m_7767_() { return true; }

    enum Attenuation { NONE, LINEAR }
}
