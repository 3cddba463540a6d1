package com.telrozo.compat.irons;

import com.telrozo.TelroZoConfig;

import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.EntityRegistry;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a randomly chosen Iron's Spells magic projectile (firebolt, magic
 * arrow, magic missile, icicle, blood slash, lightning lance, wither skull,
 * small fireball or fireball) aimed at a target.
 */
public final class ShinganMagicProjectiles {

    /**
     * The list is built once, when the class first loads, and get() is called on each registry
     * entry at that moment.
     */
    private static final List<EntityType<? extends AbstractMagicProjectile>> TYPES = List.of(
            EntityRegistry.FIREBOLT_PROJECTILE.get(),
            EntityRegistry.MAGIC_ARROW_PROJECTILE.get(),
            EntityRegistry.MAGIC_MISSILE_PROJECTILE.get(),
            EntityRegistry.ICICLE_PROJECTILE.get(),
            EntityRegistry.BLOOD_SLASH_PROJECTILE.get(),
            EntityRegistry.LIGHTNING_LANCE_PROJECTILE.get(),
            EntityRegistry.WITHER_SKULL_PROJECTILE.get(),
            EntityRegistry.SMALL_FIREBALL_PROJECTILE.get(),
            EntityRegistry.MAGIC_FIREBALL.get()
    );

    private ShinganMagicProjectiles() {}

    /**
     * Spawns one randomly chosen magic projectile at a random point within
     * 3 horizontal blocks of `center` and 6 to 12 blocks above it, aimed
     * straight at `target`'s eyes.
     */
    public static void summon(ServerLevel level, Vec3 center, LivingEntity target, LivingEntity caster) {
        // Any index from 0 to TYPES.size() minus 1 can be picked, so new entries in TYPES join the
        // pick with no other change.
        EntityType<? extends AbstractMagicProjectile> type = TYPES.get(level.f_46441_.m_188503_(TYPES.size()));
        AbstractMagicProjectile projectile = type.m_20615_(level);
        // If the type yields no entity, the call returns without spawning anything.
        if (projectile == null) return;

        // Each offset is a random value times 6. Horizontally (r - 0.5) * 6 spans -3 to 3, so r =
        // 0.1 gives -2.4. Vertically 6 + r * 6 spans 6 to 12.
        Vec3 spawn = center.m_82520_(
                (level.f_46441_.m_188500_() - 0.5D) * 6.0D,
                6.0D + level.f_46441_.m_188500_() * 6.0D,
                (level.f_46441_.m_188500_() - 0.5D) * 6.0D
        );
        projectile.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        projectile.m_5602_(caster);

        // This is a unit vector from the spawn point to the target's eye position. Speed comes
        // from shoot and the config scaling below, not from the distance.
        Vec3 toTarget = target.m_146892_().m_82546_(spawn).m_82541_();
        projectile.shoot(toTarget);
        // Scale the launch velocity by the configured speed.
        projectile.m_20256_(projectile.m_20184_().m_82490_(TelroZoConfig.shinganAttackProjectileSpeed()));

        // Damage ranges from 6 to 12. For example, a random value of 0.5 gives 9.
        projectile.setDamage(6.0F + level.f_46441_.m_188501_() * 6.0F);
        level.m_7967_(projectile);
    }
}
