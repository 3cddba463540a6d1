// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A spell projectile: flies straight (no gravity) at its type's speed and hurts what it hits by its damage. */
public abstract class AbstractMagicProjectile extends Projectile {
    private final float speed;

    protected AbstractMagicProjectile(EntityType<? extends AbstractMagicProjectile> type, Level level, float speed) {
        super(type, level, 0.0F, 0.0);
        this.speed = speed;
    }

    /** Sets the motion along the direction at this type's speed (blocks per tick). */
    public void shoot(Vec3 direction) {
        m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, speed, 0.0F);
    }

    public void setDamage(float damage) { this.damage = damage; }
}
