package com.telrozo.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A small drifting mote. It keeps the velocity it was spawned with, slowed by friction, fades out
 * over its lifetime and shows one sprite picked at random from its set.
 */
public class TNMoteParticle extends TextureSheetParticle {
    public static final int LOOK_SHARD = 0;
    public static final int LOOK_SPARK = 1;
    public static final int LOOK_VEIL = 2;
    public static final int LOOK_STAR = 3;
    public static final int LOOK_TIDE = 4;
    public static final int LOOK_EMBER = 5;

    /** Lifetime in ticks and size per look, indexed by the LOOK_* value. */
    private static final int[] LIFETIME = {24, 14, 40, 30, 32, 36};
    private static final float[] SIZE = {0.08F, 0.05F, 0.16F, 0.07F, 0.10F, 0.06F};

    private final int look;

    TNMoteParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, int look) {
        super(level, x, y, z, xd, yd, zd);
        this.look = look;
        this.f_172258_ = 0.92F;
        // Embers rise a little; every other look floats.
        this.f_107226_ = look == LOOK_EMBER ? -0.05F : 0.0F;
        // Up to a quarter longer, so motes spawned together do not vanish on the same tick.
        this.f_107225_ = LIFETIME[look] + f_107223_.m_188503_(LIFETIME[look] / 4 + 1);
        this.f_107663_ = SIZE[look];
        m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Linear fade: full at birth, gone at the end of the lifetime.
        m_107271_(1.0F - (float) f_107224_ / f_107225_);
    }

    @Override
    public String toString() {
        return super.toString() + " look " + look;
    }

    /** One provider per particle type; the look decides lifetime, size and drift. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int look;

        public Provider(SpriteSet sprites, int look) {
            this.sprites = sprites;
            this.look = look;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new TNMoteParticle(level, x, y, z, xd, yd, zd, sprites, look);
        }
    }
}
