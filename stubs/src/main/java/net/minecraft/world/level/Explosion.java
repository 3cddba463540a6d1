// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/** Gathers the entities within twice the radius, posts Detonate, then hurts and pushes what is left in the list. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final Level.ExplosionInteraction interaction;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.interaction = interaction;
    }

    public Entity m_253049_() { return source; }

    public Vec3 center() { return center; }

    /** The share of sample points on the entity's box that see the centre unblocked. */
    public static float m_46064_(Vec3 center, Entity entity) {
        AABB box = entity.m_20191_();
        int seen = 0, total = 0;
        for (double a = 0; a <= 1; a += 0.5)
            for (double b = 0; b <= 1; b += 0.5)
                for (double c = 0; c <= 1; c += 0.5) {
                    Vec3 point = new Vec3(box.f_82288_ + (box.f_82291_ - box.f_82288_) * a, box.f_82289_ + (box.f_82292_ - box.f_82289_) * b,
                            box.f_82290_ + (box.f_82293_ - box.f_82290_) * c);
                    if (entity.m_9236_().m_45547_(new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.MISS) seen++;
                    total++;
                }
        return (float) seen / total;
    }

    void explode() {
        double reach = radius * 2.0;
        List<Entity> affected = level.m_6443_(Entity.class, new AABB(center, center).m_82400_(reach + 1), e -> e != source);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        int hurt = 0;
        for (Entity e : List.copyOf(affected)) {
            double distance = Math.sqrt(e.m_20238_(center)) / reach;
            if (distance > 1) continue;
            double impact = (1 - distance) * m_46064_(center, e);
            if (e instanceof LivingEntity living && living.m_6469_(level.m_269111_().source(DamageTypes.EXPLOSION, source, source),
                    (float) ((impact * impact + impact) / 2 * 7 * reach + 1))) hurt++;
            e.m_20256_(e.m_20184_().m_82549_(e.m_20182_().m_82546_(center).m_82541_().m_82490_(impact)));
        }
        int broken = 0;
        // Only NONE spares blocks here; Minecraft also spares them for MOB when the mobGriefing
        // rule is off.
        if (interaction != Level.ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            for (int x = -r; x <= r; x++)
                for (int y = -r; y <= r; y++)
                    for (int z = -r; z <= r; z++) {
                        BlockPos pos = BlockPos.m_274561_(center.f_82479_ + x, center.f_82480_ + y, center.f_82481_ + z);
                        // Every non-air block in the sphere breaks, with no drops; Minecraft casts
                        // rays that blast resistance weakens, so bedrock survives and tough blocks
                        // can shield others.
                        if (x * x + y * y + z * z <= radius * radius && !level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                            broken++;
                        }
                    }
        }
        System.out.printf(Locale.ROOT, "[explosion] at %s radius %.2f by %s: %d hurt, %d blocks broken%n", center, radius, source, hurt, broken);
    }
}
