/*
 * Implements a server-driven domain entity that counts its own lifetime, lowers the maximum health
 * of living entities near it, and reports which players and enemies inside its sphere it controls.
 * The caster constructor fixes owner, position, duration and radius; radius, remaining ticks and
 * owner are mirrored into synced data so both sides can read them. Each server tick registers the
 * domain with DomainRegistry once, advances the age, and every tenth tick hands each living
 * non-owner in range to VoidHealthPenalty. Closing sets a flag, unregisters and discards the
 * entity; later queries then report nothing controlled.
 */
package com.telrozo.entity.domain;

import com.telrozo.register.TNEntities;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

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
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Void Domain — a sealed space centered on the caster.
 *
 * <p>Living entities inside the domain (other than the caster) have their maximum health
 * reduced every 10 ticks while the domain lasts. Players and enemies inside the radius are
 * reported as controlled through the shared {@link DomainRegistry}.</p>
 */
public class VoidDomainEntity extends Entity implements DomainRegistry.Domain {

    /** Default domain radius in blocks. */
    public static final float RADIUS = 40.0F;

    /**
     * 600 ticks.
     */
    public static final int DEFAULT_DURATION_TICKS = 20 * 30;

    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(VoidDomainEntity.class, EntityDataSerializers.f_135029_);
    /** Synced remaining lifetime in ticks. */
    private static final EntityDataAccessor<Integer> DATA_REMAINING =
            SynchedEntityData.m_135353_(VoidDomainEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced copy of the owner's UUID, so affects() can exclude the caster without resolving the
     * owner entity.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(VoidDomainEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Server-side ticks since spawn or load, saved under TNAge; remaining ticks are always derived
     * from it.
     */
    private int age;
    private int durationTicks = DEFAULT_DURATION_TICKS;
    @Nullable
    private UUID ownerId;
    /** Sequence number assigned through the registry. */
    private long domainSeq;
    /** Set once the domain starts closing. */
    private boolean closing;
    /**
     * Not saved, so a loaded domain registers again on its first server tick.
     */
    private boolean registered;

    public VoidDomainEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Duration is floored to 20 and radius to 1, so a request of 5 ticks and radius 0.2 becomes 20
     * ticks and radius 1.
     */
    public VoidDomainEntity(Level level, LivingEntity caster, int durationTicks, float radius) {
        this(TNEntities.VOID_DOMAIN.get(), level);
        setOwner(caster);
        this.durationTicks = Math.max(20, durationTicks);
        this.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
        this.m_146922_(caster.m_146908_());
        this.m_146926_(caster.m_146909_());
        setRadius(Math.max(1.0F, radius));
        setRemaining(this.durationTicks);
    }

    @Override
    protected void m_8097_() {
        // Defaults apply until the caster constructor or loaded data overwrite them.
        this.f_19804_.m_135372_(DATA_RADIUS, RADIUS);
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_REMAINING, DEFAULT_DURATION_TICKS);
    }

    public float domainRadius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    private void setRadius(float value) {
        this.f_19804_.m_135381_(DATA_RADIUS, value);
    }

    public int remainingTicks() {
        return this.f_19804_.m_135370_(DATA_REMAINING);
    }

    private void setRemaining(int value) {
        this.f_19804_.m_135381_(DATA_REMAINING, value);
    }

    public Vec3 look() {
        return this.m_20154_();
    }

    @Nullable
    public LivingEntity owner() {
        // Resolves the owner by UUID only on a server level; on the client, or when no living
        // entity with that UUID is found, this returns null.
        if (ownerId == null) {
            return null;
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerId);
            return entity instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    private void setOwner(LivingEntity caster) {
        this.ownerId = caster.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER, Optional.of(ownerId));
    }

    @Override
    public DomainRegistry.Kind domainKind() {
        return DomainRegistry.Kind.VOID;
    }

    @Nullable
    @Override
    public UUID domainOwnerId() {
        return ownerId;
    }

    @Override
    public Entity domainEntity() {
        return this;
    }

    @Override
    public long domainSeq() {
        return domainSeq;
    }

    @Override
    public void setDomainSeq(long seq) {
        this.domainSeq = seq;
    }

    /** Control is suppressed inside this domain. */
    @Override
    public boolean domainSuppressesControl() {
        return true;
    }

    /** Controlled-set predicate: living players (not spectators) and enemies that {@link #affects} reaches. */
    @Override
    public boolean controlsEntity(LivingEntity entity) {
        // A closing domain controls nothing, and this check comes before any type or distance
        // test.
        if (!entity.m_6084_() || closing) {
            return false;
        }
        if (!(entity instanceof Player) && !(entity instanceof Enemy)) {
            return false;
        }
        if (entity instanceof Player player && player.m_5833_()) {
            return false;
        }
        return affects(entity);
    }

    /** Gather living entities currently controlled by this domain (radius + shared predicate). */
    @Override
    public void collectControlled(ServerLevel level, Consumer<LivingEntity> out) {
        if (closing) {
            return;
        }
        // The box query is coarse and the predicate trims it to a sphere: with radius 40 the limit
        // is 1600, so an entity at box corner offset (40, 40, 40), squared distance 4800, is
        // dropped.
        Vec3 center = m_20182_();
        double radius = domainRadius();
        double r2 = radius * radius;
        AABB box = new AABB(center, center).m_82400_(radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box,
                entity -> entity.m_20238_(center) <= r2)) {
            if (controlsEntity(entity)) {
                out.accept(entity);
            }
        }
    }

    public boolean affects(LivingEntity target) {
        // Remaining ticks reach 0 at age == duration, so during the last 30 ticks before closing
        // nothing is affected or controlled.
        if (!this.m_6084_() || remainingTicks() <= 0) {
            return false;
        }
        // Compares against the synced owner UUID rather than owner(), so the caster is excluded on
        // either side even when it cannot be resolved.
        if (this.f_19804_.m_135370_(DATA_OWNER).filter(target.m_20148_()::equals).isPresent()) {
            return false;
        }
        return target.m_20238_(this.m_20182_()) <= (double) domainRadius() * domainRadius();
    }

    @Override
    public void closeDomain(String reason) {
        // Repeated calls do nothing after the first.
        if (closing) {
            return;
        }
        this.closing = true;
        DomainRegistry.unregister(this);
        // Only the server discards the entity; on the client only the flag and registry are
        // updated.
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    public boolean domainClosing() {
        return closing;
    }

    private void ensureRegistered() {
        if (registered) {
            return;
        }
        registered = true;
        DomainRegistry.register(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All counting happens on the server; the client sees only the synced remaining value.
        if (this.m_9236_().f_46443_) {
            return;
        }
        ensureRegistered();
        age++;
        setRemaining(Math.max(0, durationTicks - age));
        // With the default 600 ticks, remaining hits 0 at age 600, the last penalty pass runs at
        // age 600, and the domain closes at age 631.
        if (age > durationTicks + 30) {
            closeDomain("expired");
        }
        if (closing || age > durationTicks) {
            return;
        }
        // Runs at ages 10, 20, … up to the duration itself.
        if (age % 10 == 0) {
            applyMaxHealthField();
        }
    }

    /**
     * Unlike collectControlled, this reaches every living entity in the sphere, not only players
     * and enemies, and excludes the owner by entity identity.
     */
    private void applyMaxHealthField() {
        Vec3 center = this.m_20182_();
        double r2 = (double) domainRadius() * domainRadius();
        LivingEntity owner = owner();
        for (LivingEntity target : this.m_9236_().m_6443_(
                LivingEntity.class,
                new AABB(center, center).m_82400_(domainRadius()),
                entity -> entity.m_6084_()
                        && entity != owner
                        && entity.m_20238_(center) <= r2)) {
            // Repeated passes do not stack: a target already carrying the modifier keeps it
            // unchanged, though players get their stored loss written back each time.
            VoidHealthPenalty.apply(target);
        }
    }

    /**
     * Any removal path marks the domain closed and unregisters it, including removal that did not
     * go through closeDomain.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        this.closing = true;
        DomainRegistry.unregister(this);
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Remaining ticks are rebuilt from age and duration below, e.g. age 250 with duration 600
        // gives 350.
        this.age = tag.m_128451_("TNAge");
        this.durationTicks = tag.m_128451_("TNDuration");
        if (tag.m_128403_("TNOwner")) {
            this.ownerId = tag.m_128342_("TNOwner");
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(ownerId));
        }
        // A missing radius falls back to 40 blocks.
        setRadius(tag.m_128441_("TNRadius") ? tag.m_128457_("TNRadius") : RADIUS);
        setRemaining(Math.max(0, durationTicks - age));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TNAge", age);
        tag.m_128405_("TNDuration", durationTicks);
        tag.m_128350_("TNRadius", domainRadius());
        if (ownerId != null) {
            tag.m_128362_("TNOwner", ownerId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The distance is compared squared: 512 × 512 = 262144.
        return distance < 512.0 * 512.0;
    }

    @Override
    public boolean m_142389_() {
        return true;
    }
}
