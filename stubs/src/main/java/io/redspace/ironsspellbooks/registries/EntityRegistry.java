// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.entity.spells.MagicProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The spell projectile entity types, registered under irons_spellbooks on the mod bus. */
public final class EntityRegistry {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, IronsSpellbooks.MODID);

    public static final RegistryObject<EntityType<MagicProjectile>> FIREBOLT_PROJECTILE = projectile("firebolt", 1.5F);
    public static final RegistryObject<EntityType<MagicProjectile>> MAGIC_ARROW_PROJECTILE = projectile("magic_arrow", 3.0F);
    public static final RegistryObject<EntityType<MagicProjectile>> MAGIC_MISSILE_PROJECTILE = projectile("magic_missile", 1.2F);
    public static final RegistryObject<EntityType<MagicProjectile>> ICICLE_PROJECTILE = projectile("icicle", 1.8F);
    public static final RegistryObject<EntityType<MagicProjectile>> BLOOD_SLASH_PROJECTILE = projectile("blood_slash", 1.0F);
    public static final RegistryObject<EntityType<MagicProjectile>> LIGHTNING_LANCE_PROJECTILE = projectile("lightning_lance", 2.5F);
    public static final RegistryObject<EntityType<MagicProjectile>> WITHER_SKULL_PROJECTILE = projectile("wither_skull", 1.0F);
    public static final RegistryObject<EntityType<MagicProjectile>> SMALL_FIREBALL_PROJECTILE = projectile("small_fireball", 1.5F);
    public static final RegistryObject<EntityType<MagicProjectile>> MAGIC_FIREBALL = projectile("magic_fireball", 1.0F);

    private EntityRegistry() {}

    /**
     * Each type here builds the same MagicProjectile and fixes its speed when it is registered,
     * whereas Iron's Spells registers a separate projectile class for each spell, and that class
     * sets its own speed and behaviour.
     */
    private static RegistryObject<EntityType<MagicProjectile>> projectile(String name, float speed) {
        return ENTITIES.register(name, () -> EntityType.Builder.<MagicProjectile>m_20704_((type, level) -> new MagicProjectile(type, level, speed), MobCategory.MISC)
                .m_20699_(0.5F, 0.5F).m_20712_(name));
    }

    public static void register(IEventBus modBus) { ENTITIES.register(modBus); }
}
