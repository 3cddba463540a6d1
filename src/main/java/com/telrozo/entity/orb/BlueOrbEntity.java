package com.telrozo.entity.orb;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The blue orb; its look comes from the shared orb state. */
public final class BlueOrbEntity extends TNOrbEntity {
    public BlueOrbEntity(EntityType<? extends BlueOrbEntity> type, Level level) {
        super(type, level);
    }
}
