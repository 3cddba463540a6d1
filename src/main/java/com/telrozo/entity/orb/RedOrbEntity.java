package com.telrozo.entity.orb;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The red orb; it points the way it faces and counts as flying while it moves. */
public final class RedOrbEntity extends TNOrbEntity {
    public RedOrbEntity(EntityType<? extends RedOrbEntity> type, Level level) {
        super(type, level);
    }

    public Vec3 visualDirection() {
        return m_20154_();
    }

    public boolean visualFlying() {
        return m_20184_().m_82556_() > 1.0E-4;
    }
}
