/*
 * Decorative, non-colliding entity whose look clients derive from synced data: a variant number,
 * start and end game times, and an offset to a linked decor that forms a rope. appearance and
 * emergence turn the current game time into fade factors, and the culling box is stretched to
 * cover the rope. The server discards the entity once its end time passes, or after 2400 ticks if
 * no end is set. Nothing is written to disk.
 */
package com.telrozo.entity.domain;

import com.telrozo.register.TNEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class ShinganDecorEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(ShinganDecorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Long> DATA_START =
            SynchedEntityData.m_135353_(ShinganDecorEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Long> DATA_END =
            SynchedEntityData.m_135353_(ShinganDecorEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Offset from this decor to its linked one; it stays zero until linkTo runs.
     */
    private static final EntityDataAccessor<Vector3f> DATA_LINK =
            SynchedEntityData.m_135353_(ShinganDecorEntity.class, EntityDataSerializers.f_268676_);

    private int age;

    public ShinganDecorEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public ShinganDecorEntity(Level level, double x, double y, double z, int variant, float yaw) {
        this(TNEntities.SHINGAN_DECOR.get(), level);
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(0);
        setVariant(variant);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_VARIANT, 0);
        f_19804_.m_135372_(DATA_START, 0L);
        f_19804_.m_135372_(DATA_END, 0L);
        f_19804_.m_135372_(DATA_LINK, new Vector3f());
    }

    public void setLifetime(long start, long end) {
        f_19804_.m_135381_(DATA_START, start);
        f_19804_.m_135381_(DATA_END, end);
    }

    public void linkTo(ShinganDecorEntity other) {
        // The offset is captured at call time; later movement of either entity does not update it.
        Vec3 offset = other.m_20182_().m_82546_(m_20182_());
        f_19804_.m_135381_(DATA_LINK, new Vector3f((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_));
    }

    public Vec3 ropeEnd() {
        Vector3f v = f_19804_.m_135370_(DATA_LINK);
        return new Vec3(v.x, v.y, v.z);
    }

    @Override
    public AABB m_6921_() {
        // The culling box spans from this decor to the rope end, padded 2 blocks for variant 2 and
        // 6 for the others, so the rope keeps rendering while only part of it is on screen.
        Vec3 end = m_20182_().m_82549_(ropeEnd());
        return new AABB(m_20182_(), end)
                .m_82400_(variant() == 2 ? 2.0D : 6.0D);
    }

    /**
     * With no end set it is fully shown. Otherwise it is a smoothstep fade-in over 18 ticks times
     * a linear fade-out over the last 25: with start 100 and end 200, tick 109 gives 0.5 × 1 =
     * 0.5, and tick 190 gives 1 × 0.4 = 0.4.
     */
    public float appearance(float partialTick) {
        long end = f_19804_.m_135370_(DATA_END);
        if (end == 0L) return 1F;
        double now = m_9236_().m_46467_() + partialTick;
        double in = Math.min(1D, Math.max(0D, (now - f_19804_.m_135370_(DATA_START)) / 18D));
        double out = Math.min(1D, Math.max(0D, (end - now) / 25D));
        return (float) (in * in * (3D - 2D * in) * out);
    }

    /**
     * Smoothstep over the first 30 ticks after start, or 1 when no end is set.
     */
    public float emergence(float partialTick) {
        if (f_19804_.m_135370_(DATA_END) == 0L) return 1F;
        float t = Mth.m_14036_((m_9236_().m_46467_() + partialTick - f_19804_.m_135370_(DATA_START)) / 30F, 0F, 1F);
        return t * t * (3F - 2F * t);
    }

    public int variant() {
        return f_19804_.m_135370_(DATA_VARIANT);
    }

    private void setVariant(int variant) {
        f_19804_.m_135381_(DATA_VARIANT, variant);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        age++;
        long end = f_19804_.m_135370_(DATA_END);
        // Only the server removes it: after 2400 ticks of age when no end was set, or once game
        // time passes end.
        if (!m_9236_().f_46443_
                && (end == 0L && age > 2400 || end > 0L && m_9236_().m_46467_() > end)) m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        // Renders up to 512 blocks away; the argument is a squared distance.
        return distance < 512.0D * 512.0D;
    }
}
