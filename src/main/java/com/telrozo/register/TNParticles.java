/*
 * Registers the eleven telrozo particle types through one deferred register, each a
 * SimpleParticleType built the same way. The static fields are initialised in declaration order
 * when the class loads, and each queues its entry. A RegistryObject resolves only after the
 * register has fired on the mod event bus, so reading one earlier fails.
 */
package com.telrozo.register;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TNParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "telrozo");

    /**
     * These registry names are also the sprite names the particle test expects, as
     * telrozo:textures/particle/<name>.png.
     */
    public static final RegistryObject<SimpleParticleType> MOTE_SHARD = register("mote_shard");
    public static final RegistryObject<SimpleParticleType> MOTE_SPARK = register("mote_spark");
    public static final RegistryObject<SimpleParticleType> MOTE_VEIL = register("mote_veil");
    public static final RegistryObject<SimpleParticleType> MOTE_STAR = register("mote_star");
    public static final RegistryObject<SimpleParticleType> MOTE_CROSS = register("mote_cross");
    public static final RegistryObject<SimpleParticleType> MOTE_CROSS_SMALL = register("mote_cross_small");
    public static final RegistryObject<SimpleParticleType> FLASH_HALO = register("flash_halo");
    public static final RegistryObject<SimpleParticleType> FLASH_SHARD = register("flash_shard");
    public static final RegistryObject<SimpleParticleType> FLASH_SLASH = register("flash_slash");
    public static final RegistryObject<SimpleParticleType> MOTE_TIDE = register("mote_tide");
    public static final RegistryObject<SimpleParticleType> MOTE_EMBER = register("mote_ember");

    private TNParticles() {}

    /**
     * Each call queues only a supplier. Passing false leaves the particle under the client's usual
     * particle limits. Queuing the same name twice makes DeferredRegister throw.
     */
    private static RegistryObject<SimpleParticleType> register(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }
}
