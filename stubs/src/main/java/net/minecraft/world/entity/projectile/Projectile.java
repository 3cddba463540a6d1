// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Flies by its motion each tick; the first living entity or block on the way ends the flight. */
public abstract class Projectile extends Entity {
    private Entity owner;
    protected float damage;
    protected double gravity;

    protected Projectile(EntityType<? extends Projectile> type, Level level, float damage, double gravity) {
        super(type, level);
        this.damage = damage;
        this.gravity = gravity;
    }

    public void m_5602_(Entity owner) { this.owner = owner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(f_19796_.m_188500_() - 0.5, f_19796_.m_188500_() - 0.5, f_19796_.m_188500_() - 0.5).m_82490_(0.015 * inaccuracy);
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82549_(spread).m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(-Math.atan2(motion.f_82480_, Math.hypot(motion.f_82479_, motion.f_82481_))));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        LivingEntity target = null;
        double best = Double.MAX_VALUE;
        Vec3 end = to;
        // The owner can never be hit here; in Minecraft it becomes a valid target once the
        // projectile has left its box.
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0), e -> e.m_6084_() && e != owner)) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(from, end);
            if (hit.isPresent() && from.m_82557_(hit.get()) < best) {
                best = from.m_82557_(hit.get());
                target = e;
            }
        }
        if (target != null) {
            onHitEntity(target);
            m_146870_();
        } else if (block.m_6662_() != HitResult.Type.MISS || f_19797_ > 600) {
            m_146870_();
        } else {
            m_146884_(to);
            m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -gravity, 0));
        }
    }

    protected void onHitEntity(LivingEntity target) {
        // Every hit uses the mob projectile damage type here; Minecraft picks one per projectile,
        // such as the arrow type for arrows.
        target.m_6469_(m_9236_().m_269111_().source(DamageTypes.MOB_PROJECTILE, this, owner), damage);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
