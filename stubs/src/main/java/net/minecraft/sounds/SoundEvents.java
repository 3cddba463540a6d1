// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds the mod plays, named here after their field. */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_12317_ = of("f_12317_");
    public static final SoundEvent f_144106_ = of("f_144106_");
    public static final SoundEvent f_144243_ = of("f_144243_");

    private SoundEvents() {}

    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
