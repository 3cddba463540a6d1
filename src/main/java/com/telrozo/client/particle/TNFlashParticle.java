package com.telrozo.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A short flash that stays where it was spawned. It grows to its full size over its brief
 * lifetime while fading, and steps through its sprite set with age.
 */
public class TNFlashParticle extends TextureSheetParticle {
    public static final int LOOK_CROSS = 0;
    public static final int LOOK_HALO = 1;
    public static final int LOOK_SHARD = 2;
    public static final int LOOK_SLASH = 3;

    /** Lifetime in ticks and full size per look, indexed by the LOOK_* value. */
    private static final int[] LIFETIME = {8, 12, 6, 7};
    private static final float[] SIZE = {0.35F, 0.8F, 0.25F, 0.6F};

    private final SpriteSet sprites;
    private final int look;

    TNFlashParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, int look) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        this.look = look;
        this.f_107225_ = LIFETIME[look];
        grow();
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (!m_107276_()) {
            return;
        }
        grow();
        m_108339_(sprites);
    }

    /** Size rises from 40% to full and alpha falls from 1 to 0 across the lifetime. */
    private void grow() {
        float progress = (float) f_107224_ / f_107225_;
        f_107663_ = SIZE[look] * (0.4F + 0.6F * progress);
        m_107271_(1.0F - progress);
    }

    @Override
    public String toString() {
        return super.toString() + " look " + look;
    }

    /** One provider per particle type; the spawn velocity is ignored, flashes do not move. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int look;

        public Provider(SpriteSet sprites, int look) {
            this.sprites = sprites;
            this.look = look;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new TNFlashParticle(level, x, y, z, sprites, look);
        }
    }
}
