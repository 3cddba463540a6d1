// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks a mob straight toward a target point on the ground. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public void moveTo(Vec3 target, double speed) {
        this.target = target;
        this.speed = speed;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        if (to.m_82556_() < 0.25) {
            m_26573_();
            return;
        }
        Vec3 step = to.m_82541_().m_82490_(speed);
        mob.m_20334_(step.f_82479_, mob.m_20184_().f_82480_, step.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)));
    }
}
