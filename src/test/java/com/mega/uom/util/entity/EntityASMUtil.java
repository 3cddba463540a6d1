package com.mega.uom.util.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.monster.Zombie;

/** Test-only class under the name ThirdPartyCompat looks up (the third-party mod is not here): the synced extra-health delta, here on zombies. */
public final class EntityASMUtil {
    public static final EntityDataAccessor<Float> FE_GET_HEALTH_DATA = SynchedEntityData.m_135353_(Zombie.class, EntityDataSerializers.f_135029_);

    private EntityASMUtil() {}
}
