/*
 * Registers the mod's entity types through one deferred register. Each type is built lazily by the
 * register helper in the MISC category with a square hitbox. TelroZoMod attaches ENTITIES to the
 * mod bus, and the RegistryObject fields give the finished types to code that spawns them.
 */
package com.telrozo.register;

import com.telrozo.entity.ConflagrationEntity;
import com.telrozo.entity.domain.JudgmentDomainEntity;
import com.telrozo.entity.domain.ShinganDecorEntity;
import com.telrozo.entity.domain.ShinganDomainEntity;
import com.telrozo.entity.domain.VoidDomainEntity;
import com.telrozo.entity.orb.BlueOrbEntity;
import com.telrozo.entity.orb.OrbShardEntity;
import com.telrozo.entity.orb.PurpleOrbEntity;
import com.telrozo.entity.orb.RedOrbEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TNEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "telrozo");

    /**
     * Sizes: 0.5 for the conflagration and the three orbs, 0.4 for the shard and 1.0 for the
     * domain and decor entities. The shard renderer scales its block to the entity width, so a
     * shard is drawn 0.4 blocks across.
     */
    public static final RegistryObject<EntityType<ConflagrationEntity>> CONFLAGRATION = register("conflagration", ConflagrationEntity::new, 0.5F);
    public static final RegistryObject<EntityType<BlueOrbEntity>> BLUE_ORB = register("blue_orb", BlueOrbEntity::new, 0.5F);
    public static final RegistryObject<EntityType<RedOrbEntity>> RED_ORB = register("red_orb", RedOrbEntity::new, 0.5F);
    public static final RegistryObject<EntityType<PurpleOrbEntity>> PURPLE_ORB = register("purple_orb", PurpleOrbEntity::new, 0.5F);
    public static final RegistryObject<EntityType<OrbShardEntity>> ORB_SHARD = register("orb_shard", OrbShardEntity::new, 0.4F);
    public static final RegistryObject<EntityType<VoidDomainEntity>> VOID_DOMAIN = register("void_domain", VoidDomainEntity::new, 1.0F);
    public static final RegistryObject<EntityType<ShinganDomainEntity>> SHINGAN_DOMAIN = register("shingan_domain", ShinganDomainEntity::new, 1.0F);
    public static final RegistryObject<EntityType<ShinganDecorEntity>> SHINGAN_DECOR = register("shingan_decor", ShinganDecorEntity::new, 1.0F);
    public static final RegistryObject<EntityType<JudgmentDomainEntity>> JUDGMENT_DOMAIN = register("judgment_domain", JudgmentDomainEntity::new, 1.0F);

    private TNEntities() {}

    /**
     * The same size is passed for both hitbox dimensions, so every hitbox is as wide as it is
     * tall.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, float size) {
        // The builder runs inside the supplier, so a type is only built when the registry event
        // fires, not when this class loads.
        return ENTITIES.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(size, size).m_20712_(name));
    }
}
