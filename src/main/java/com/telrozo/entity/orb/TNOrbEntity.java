/*
 * Common base for the technique orbs. The owner's UUID and the life counter are saved to the
 * entity tag under TNLife and TNOwner. Scale and explode progress are synched data entries, so a
 * value set on the server reaches clients. Each tick records the current scale, which lets
 * visualScale ease toward a newer value between ticks. The owner is looked up by UUID only on a
 * server level, so ownership checks such as isProtected spare no one on the client.
 */
package com.telrozo.entity.orb;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Base of the technique orbs: an owner, a server-side life counter, a synced scale and a synced
 * explode progress that stays -1 until the orb detonates.
 */
public abstract class TNOrbEntity extends Entity {
    /**
     * Both keys are created against TNOrbEntity.class, so every subclass shares the same data ids.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE =
            SynchedEntityData.m_135353_(TNOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_EXPLODE =
            SynchedEntityData.m_135353_(TNOrbEntity.class, EntityDataSerializers.f_135028_);

    protected int life;
    @Nullable
    private UUID ownerId;
    /**
     * Local to each side and never synced. It starts at 1.0 to match the default of DATA_SCALE, so
     * visualScale gives 1 before the first tick.
     */
    private float previousScale = 1.0F;

    protected TNOrbEntity(EntityType<? extends TNOrbEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_SCALE, 1.0F);
        this.f_19804_.m_135372_(DATA_EXPLODE, -1);
    }

    protected void setOwner(LivingEntity owner) {
        this.ownerId = owner.m_20148_();
    }

    /** Resolves only on the server; null when unset, gone or not living. */
    @Nullable
    public LivingEntity owner() {
        // On a client level this returns null even when an owner id is stored.
        if (ownerId != null && m_9236_() instanceof ServerLevel server) {
            // An entity with that UUID that is not living also gives null.
            return server.m_8791_(ownerId) instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    /** Allies of the owner are spared by the orb. */
    public boolean isProtected(LivingEntity entity) {
        LivingEntity owner = owner();
        // When the owner cannot be resolved (client side, or owner gone), this is false, so
        // nothing is spared.
        return owner != null && entity.m_7307_(owner);
    }

    public void setOrbScale(float scale) {
        this.f_19804_.m_135381_(DATA_SCALE, scale);
    }

    /** The scale eased from the previous tick's value. */
    public float visualScale(float partial) {
        // Linear interpolation. With a previous value of 1.0, a current value of 3.0 and partial
        // 0.5, it returns 1.0 + 2.0 × 0.5 = 2.0.
        return previousScale + (this.f_19804_.m_135370_(DATA_SCALE) - previousScale) * partial;
    }

    public int explodeProgress() {
        return this.f_19804_.m_135370_(DATA_EXPLODE);
    }

    public void setExplodeProgress(int progress) {
        this.f_19804_.m_135381_(DATA_EXPLODE, progress);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This runs after the parent tick. When a new synced scale arrives before the next tick,
        // visualScale eases from the value captured here to the new one.
        previousScale = this.f_19804_.m_135370_(DATA_SCALE);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        life = tag.m_128451_("TNLife");
        // A tag without TNOwner leaves ownerId unchanged.
        if (tag.m_128403_("TNOwner")) ownerId = tag.m_128342_("TNOwner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TNLife", life);
        // TNLife is always written, but TNOwner only when an owner was set. This matches the check
        // on reading.
        if (ownerId != null) tag.m_128362_("TNOwner", ownerId);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Spawning goes through Forge's NetworkHooks, so the mod entity's spawn reaches clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6097_() { return false; }
}
