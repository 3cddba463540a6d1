// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Its damage grows with its speed. */
public class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, double baseDamage) { super(type, level, (float) baseDamage, 0.05); }

    @Override
    protected void onHitEntity(LivingEntity target) {
        float base = damage;
        damage = (float) Math.ceil(base * m_20184_().m_82553_());
        super.onHitEntity(target);
        damage = base;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
