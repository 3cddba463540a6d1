/*
 * Binds each particle type from TNParticles, on the client mod bus, to a sprite-set provider so
 * the game builds particles of that type through TNMoteParticle or TNFlashParticle. The look
 * constant passed with each provider picks the appearance, so one particle class serves several
 * types.
 */
package com.telrozo.client;

import com.telrozo.client.particle.TNFlashParticle;
import com.telrozo.client.particle.TNMoteParticle;
import com.telrozo.register.TNParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 自定义粒子的提供程序注册:把 {@link TNParticles} 中的各类型挂到对应的
 * {@link TNMoteParticle} / {@link TNFlashParticle} 外观上。
 */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TNClientParticles {

    private TNClientParticles() {}

    /**
     * Each lambda receives the sprite set registered for its type and returns a provider holding
     * both the sprites and a look constant. The particle type must already be registered in
     * TNParticles, since get() is called here.
     */
    @SubscribeEvent
    public static void onRegisterProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(TNParticles.MOTE_SHARD.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_SHARD));
        event.registerSpriteSet(TNParticles.MOTE_SPARK.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_SPARK));
        event.registerSpriteSet(TNParticles.MOTE_VEIL.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_VEIL));
        event.registerSpriteSet(TNParticles.MOTE_STAR.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_STAR));
        // The cross types are named MOTE_ but go to TNFlashParticle. Both use LOOK_CROSS, so
        // MOTE_CROSS and MOTE_CROSS_SMALL differ only in the sprite sets their types bring.
        event.registerSpriteSet(TNParticles.MOTE_CROSS.get(),
                sprites -> new TNFlashParticle.Provider(sprites, TNFlashParticle.LOOK_CROSS));
        event.registerSpriteSet(TNParticles.MOTE_CROSS_SMALL.get(),
                sprites -> new TNFlashParticle.Provider(sprites, TNFlashParticle.LOOK_CROSS));
        event.registerSpriteSet(TNParticles.FLASH_HALO.get(),
                sprites -> new TNFlashParticle.Provider(sprites, TNFlashParticle.LOOK_HALO));
        event.registerSpriteSet(TNParticles.FLASH_SHARD.get(),
                sprites -> new TNFlashParticle.Provider(sprites, TNFlashParticle.LOOK_SHARD));
        event.registerSpriteSet(TNParticles.FLASH_SLASH.get(),
                sprites -> new TNFlashParticle.Provider(sprites, TNFlashParticle.LOOK_SLASH));
        event.registerSpriteSet(TNParticles.MOTE_TIDE.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_TIDE));
        event.registerSpriteSet(TNParticles.MOTE_EMBER.get(),
                sprites -> new TNMoteParticle.Provider(sprites, TNMoteParticle.LOOK_EMBER));
    }
}
