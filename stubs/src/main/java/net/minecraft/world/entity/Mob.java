// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A mob: enemies chase and hit the nearest player within 16 blocks; others stand. */
public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private boolean aggressive;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public PathNavigation m_21573_() { return navigation; }

    public void m_6862_(boolean value) { aggressive = value; }

    /** One server-side AI step. */
    protected void serverAiStep() {
        if (attackCooldown > 0) attackCooldown--;
        if (this instanceof Enemy) {
            Player target = null;
            for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(16.0), p -> p.m_6084_() && !p.m_5833_())) {
                if (target == null || player.m_20280_(this) < target.m_20280_(this)) target = player;
            }
            m_6862_(target != null);
            if (target != null) {
                navigation.moveTo(target.m_20182_(), 0.23);
                if (m_20280_(target) < 4.0 && attackCooldown == 0) {
                    attackCooldown = 20;
                    target.m_6469_(m_269291_().source(net.minecraft.world.damagesource.DamageTypes.f_268566_, this, this),
                            (float) m_21051_(Attributes.f_22281_).m_22135_());
                }
            }
        }
        navigation.tick();
    }
}
