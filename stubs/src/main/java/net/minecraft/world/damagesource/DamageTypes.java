// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268566_ = key("mob_attack");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name)); }

    /** Fills a level's damage type registry. */
    public static void bootstrap(Registry<DamageType> registry) {
        for (ResourceKey<DamageType> key : new ResourceKey[] {f_268464_, f_268566_, f_286979_, INDIRECT_MAGIC, EXPLOSION, MOB_PROJECTILE}) {
            // Uses the key path as the message id; Minecraft gives several of these types other
            // ids, such as indirectMagic, and also gives each type scaling and exhaustion.
            registry.register(key, new DamageType(key.m_135782_().m_135815_()));
        }
    }
}
