// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Villager> VILLAGER = vanilla("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<WitherBoss> WITHER = vanilla("wither", WitherBoss::new, 0.9F, 3.5F);
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", EnderDragon::new, 16.0F, 8.0F);
    public static final EntityType<AbstractArrow> f_20548_ = vanilla("f_20548_", (t, l) -> new AbstractArrow(t, l, 2.0), 0.5F, 0.5F);
    public static final EntityType<AbstractArrow> f_20478_ = vanilla("f_20478_", (t, l) -> new AbstractArrow(t, l, 2.5), 0.5F, 0.5F);
    public static final EntityType<AbstractHurtingProjectile> f_20527_ = vanilla("f_20527_", (t, l) -> new AbstractHurtingProjectile(t, l, 5.0F), 0.3125F, 0.3125F);
    public static final EntityType<AbstractHurtingProjectile> f_20463_ = vanilla("f_20463_", (t, l) -> new AbstractHurtingProjectile(t, l, 6.0F), 1.0F, 1.0F);
    public static final EntityType<AbstractHurtingProjectile> f_20498_ = vanilla("f_20498_", (t, l) -> new AbstractHurtingProjectile(t, l, 8.0F), 0.3125F, 0.3125F);
    public static final EntityType<AbstractHurtingProjectile> f_20561_ = vanilla("f_20561_", (t, l) -> new AbstractHurtingProjectile(t, l, 6.0F), 1.0F, 1.0F);
    public static final EntityType<ShulkerBullet> f_20522_ = vanilla("f_20522_", ShulkerBullet::new, 0.3125F, 0.3125F);
    public static final EntityType<ThrowableProjectile> f_20487_ = vanilla("f_20487_", (t, l) -> new ThrowableProjectile(t, l, 3.0F), 0.25F, 0.25F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height) {
        // Every type here gets MobCategory.MISC; in Minecraft, zombies, withers and the ender
        // dragon are MONSTER.
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), new EntityType<>(factory, MobCategory.MISC, width, height));
    }

    /** A new entity of this type in the level, or null for types that cannot be summoned. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(ForgeRegistries.ENTITY_TYPES.getKey(this)); }

    public float width() { return width; }

    public float height() { return height; }

    public MobCategory m_20674_() { return category; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The id is not used; Minecraft's build uses it to fetch a data-fixer type when the type
         * is serialized.
         */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
