// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123747_ = register("f_123747_");
    public static final SimpleParticleType f_123797_ = register("f_123797_");

    private ParticleTypes() {}

    private static SimpleParticleType register(String name) {
        return ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), new SimpleParticleType(false));
    }
}
