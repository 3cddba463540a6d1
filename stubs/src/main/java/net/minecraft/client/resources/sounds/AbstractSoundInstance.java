// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119571_;
    protected final SoundSource f_119572_;
    protected final RandomSource f_119583_;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.m_11660_(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.f_119571_ = location;
        this.f_119572_ = source;
        this.f_119583_ = random;
    }

    @Override
    public ResourceLocation m_7904_() { return f_119571_; }

    @Override
    public SoundSource m_8070_() { return f_119572_; }

    /**
     * Volume and pitch come back exactly as set, whereas Minecraft multiplies each by a value
     * sampled from the resolved sound's range.
     */
    @Override
    public float m_7769_() { return f_119573_; }

    @Override
    public float m_7783_() { return f_119574_; }

    @Override
    public boolean m_7775_() { return f_119578_; }
}
