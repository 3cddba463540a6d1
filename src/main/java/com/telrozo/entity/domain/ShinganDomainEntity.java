/*
 * Runs a timed domain as a server-side entity that, each tick, counts living entities newly found
 * within its radius (each raises the attack budget by 1) and, when the paced next-attack age is
 * reached, picks one target inside and launches a projectile at it. Radius, remaining ticks, start
 * and end world times and the last pulse time live in synced entity data, so clients can compute
 * fade and pulse values from world time without running the logic. On its first server tick it
 * scatters decoration entities over the disc and links the raised ones into a ring; removing the
 * domain removes them. The domain closes itself 30 ticks after its duration, leaving room for the
 * fade-out, and loading rebuilds the start and end times from the saved age.
 */
package com.telrozo.entity.domain;

import com.telrozo.TelroZoConfig;
import com.telrozo.compat.irons.ShinganMagicProjectiles;
import com.telrozo.register.TNEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shingan domain.
 *
 * <ul>
 * <li>Each domain starts with a base number of direct projectile attacks. The attack
 *     budget grows by 1 for every living entity first counted inside the domain.</li>
 * <li>Attacks are paced across the remaining duration of the domain.</li>
 * <li>Every attack tick selects one living entity inside the dome, preferring undead mobs, and
 *     fires one projectile at that target.</li>
 * </ul>
 */
public class ShinganDomainEntity extends Entity implements DomainRegistry.Domain {

    /**
     * Vanilla projectile types for the non-magic attack; one is picked uniformly at random per
     * shot, and a type whose creation returns null fires nothing.
     */
    private static final EntityType<?>[] PROJECTILES = {
            EntityType.f_20548_, EntityType.f_20478_, EntityType.f_20527_,
            EntityType.f_20463_, EntityType.f_20498_, EntityType.f_20561_,
            EntityType.f_20522_, EntityType.f_20487_
    };

    /**
     * Used by the bare constructor and as synced-data defaults; DEFAULT_RADIUS is also the
     * fallback when a save has no radius.
     */
    public static final float DEFAULT_RADIUS = 24.0f;
    public static final int DEFAULT_DURATION_TICKS = 600;

    /**
     * DATA_START and DATA_END are world times in ticks read by the client-side fade methods;
     * DATA_PULSE holds the world time of the latest attack and defaults to -100 so pulseAge starts
     * large.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(ShinganDomainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_REMAINING =
            SynchedEntityData.m_135353_(ShinganDomainEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Long> DATA_START =
            SynchedEntityData.m_135353_(ShinganDomainEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Long> DATA_END =
            SynchedEntityData.m_135353_(ShinganDomainEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Long> DATA_PULSE =
            SynchedEntityData.m_135353_(ShinganDomainEntity.class, EntityDataSerializers.f_244073_);

    /**
     * Server ticks since the first tick; attacks and counting run while age <= durationTicks.
     */
    private int age;
    private int durationTicks = DEFAULT_DURATION_TICKS;
    /**
     * Recomputed after every attack attempt and saved, but only nextAttackAge decides when the
     * next attack happens.
     */
    private int attackInterval = 30;
    /**
     * Earliest age for the next attack; the tick also requires age >= 10, so no attack lands in
     * the first 9 ticks.
     */
    private int nextAttackAge = 10;
    private int baseAttacks = 30;
    private int attacksFired;
    /** Every living entity counted into this domain. */
    private final Set<UUID> countedEntities = new HashSet<>();
    /**
     * Owner identity is kept as a UUID and resolved on demand, so the domain holds no entity
     * reference across unloads.
     */
    @Nullable private UUID ownerId;
    /**
     * Not saved, so a loaded domain spawns a fresh set of decorations on its first tick.
     */
    private boolean decorationsSpawned;
    /**
     * Assigned from outside via setDomainSeq and only stored here.
     */
    private long domainSeq;
    /**
     * Guards closeDomain so its unregister and removal run once; the removal hook also sets it.
     */
    private boolean closing;
    /**
     * Not saved, so a loaded instance registers itself again on its first server tick.
     */
    private boolean registered;
    /**
     * Server-side list filled only by spawnDecorations and emptied on removal.
     */
    private final List<ShinganDecorEntity> decor = new ArrayList<>();

    public ShinganDomainEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
        // Large and long-lived: disable distance culling for this entity.
        this.f_19811_ = true;
    }

    /**
     * Clamps duration to at least 20 ticks and radius to at least 1. The initial interval is
     * duration / triggers, e.g. 600 / 30 = 20 ticks; a trigger count of 0 gives baseAttacks 1 and
     * interval 600. DATA_END is start + duration + 30, matching the tick on which the domain
     * closes.
     */
    public ShinganDomainEntity(Level level, LivingEntity caster, int durationTicks,
                               float radius, int attackTriggers) {
        this(TNEntities.SHINGAN_DOMAIN.get(), level);
        this.setOwner(caster);
        this.durationTicks = Math.max(20, durationTicks);
        this.m_6034_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
        this.m_146922_(caster.m_146908_());
        this.m_146926_(caster.m_146909_());
        this.setRadius(Math.max(1.0f, radius));
        this.setRemaining(this.durationTicks);
        this.f_19804_.m_135381_(DATA_START, level.m_46467_());
        this.f_19804_.m_135381_(DATA_END, level.m_46467_() + this.durationTicks + 30L);
        this.attackInterval = Math.max(2, this.durationTicks / Math.max(1, attackTriggers));
        this.baseAttacks = Math.max(1, attackTriggers);
    }

    /**
     * Registers the synced values with defaults; the caster constructor and load overwrite them.
     */
    @Override protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, DEFAULT_RADIUS);
        this.f_19804_.m_135372_(DATA_REMAINING, DEFAULT_DURATION_TICKS);
        this.f_19804_.m_135372_(DATA_START, 0L);
        this.f_19804_.m_135372_(DATA_END, 0L);
        this.f_19804_.m_135372_(DATA_PULSE, -100L);
    }

    public float domainRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    private void setRadius(float radius) { this.f_19804_.m_135381_(DATA_RADIUS, radius); }

    public int remainingTicks() { return this.f_19804_.m_135370_(DATA_REMAINING); }

    /**
     * Ticks since the start, plus the partial tick for smooth rendering, clamped so it never goes
     * below 0.
     */
    public float visualAge(float partialTick) {
        return Math.max(0.0f, this.m_9236_().m_46467_()
                - this.f_19804_.m_135370_(DATA_START) + partialTick);
    }

    /**
     * Multiplies a smoothstep fade-in over the first 36 ticks by a smoothstep fade-out over the
     * last 30 ticks before DATA_END. Example: at visualAge 18, enter = 0.5, giving 0.5 * 0.5 * (3
     * - 1) = 0.5; 15 ticks before the end, leave is also 0.5, so the result is 0.25 if both apply.
     */
    public float appearance(float partialTick) {
        float enter = Math.min(1.0f, Math.max(0.0f, visualAge(partialTick) / 36.0f));
        enter = enter * enter * (3.0f - 2.0f * enter);
        float leave = Math.min(1.0f, Math.max(0.0f,
                (this.f_19804_.m_135370_(DATA_END)
                        - this.m_9236_().m_46467_() - partialTick) / 30.0f));
        leave = leave * leave * (3.0f - 2.0f * leave);
        return enter * leave;
    }

    public float transition(float partialTick) { return appearance(partialTick); }

    /**
     * Ticks since the last attack pulse; not clamped, so it can be negative if DATA_PULSE lies
     * ahead of the client's world time.
     */
    public float pulseAge(float partialTick) {
        return this.m_9236_().m_46467_() - this.f_19804_.m_135370_(DATA_PULSE) + partialTick;
    }

    private void setRemaining(int value) { this.f_19804_.m_135381_(DATA_REMAINING, value); }

    /**
     * Looks the owner up by UUID only on a server level; returns null on the client, when no owner
     * is stored, or when the entity is missing or not living.
     */
    @Nullable public LivingEntity owner() {
        if (this.ownerId == null) return null;
        if (this.m_9236_() instanceof ServerLevel level) {
            Entity entity = level.m_8791_(this.ownerId);
            return entity instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    private void setOwner(LivingEntity owner) { this.ownerId = owner.m_20148_(); }

    @Override public void m_8119_() {
        super.m_8119_();
        // All logic is server-side; clients only read the synced values.
        if (this.m_9236_().f_46443_) return;
        // Registering lazily here covers both newly spawned and freshly loaded domains.
        if (!this.registered) {
            this.registered = true;
            DomainRegistry.register(this);
        }
        this.age++;
        // Clamped at 0 so the synced value stays non-negative during the 30-tick closing tail.
        this.setRemaining(Math.max(0, this.durationTicks - age));
        if (!this.decorationsSpawned) {
            this.decorationsSpawned = true;
            this.spawnDecorations();
        }
        // Once age passes the duration, counting and attacks stop and only the fade-out runs until
        // closing.
        if (age <= durationTicks) {
            // Count living entities inside on the first tick and every 5 ticks after.
            if (age == 1 || age % 5 == 0) this.countLivingInside();
            // Budget left: base attacks plus every entity ever counted, minus successful attacks.
            int remaining = this.baseAttacks + this.countedEntities.size() - this.attacksFired;
            if (remaining > 0 && age >= nextAttackAge && age >= 10) {
                // Only successful attacks spend budget; a tick with nobody inside still pushes
                // nextAttackAge forward.
                if (this.attackTick()) attacksFired++;
                remaining = this.baseAttacks + this.countedEntities.size() - this.attacksFired;
                // Spreads the remaining ticks over the remaining attacks, scaled by config.
                // Example: age 100, duration 600, 25 attacks left, scale 1.0 gives floor(500 / 25)
                // = 20, so the next attack is at age 120. With 0 left the divisor clamps to 1 and
                // the interval spans the rest of the duration.
                attackInterval = Math.max(1, (int) Math.floor(
                        (double) (durationTicks - age) / Math.max(1, remaining)
                                * TelroZoConfig.shinganAttackIntervalScale()));
                nextAttackAge = age + attackInterval;
            }
        }
        // Fires at age duration + 31, just after DATA_END, so the fade-out has finished.
        if (age > durationTicks + 30) this.closeDomain("expired");
    }

    /** Counts every living entity inside the domain that is not yet counted; each grows
     *  the attack budget by 1 and may pull the next attack earlier. */
    private void countLivingInside() {
        // The query box is a cube around the center; the filter below narrows it to a sphere by
        // comparing the squared distance to the squared radius. The caster is excluded.
        AABB box = new AABB(m_20182_(), m_20182_()).m_82400_(this.domainRadius());
        LivingEntity caster = this.owner();
        for (LivingEntity candidate : this.m_9236_().m_6443_(LivingEntity.class, box,
                entity -> entity.m_6084_() && entity != caster
                        && entity.m_20238_(this.m_20182_()) <= this.domainRadius()
                                * this.domainRadius())) {
            // The UUID set makes an entity that leaves and returns count once. The set is not
            // saved, so after a load the entities inside are counted anew.
            if (!this.countedEntities.add(candidate.m_20148_())) continue; // once ever
            int remaining = this.baseAttacks + this.countedEntities.size() - this.attacksFired;
            // Min only moves the next attack earlier. Example: at age 50, duration 600, 31 attacks
            // left, floor(550 / 31) = 17, so the next attack is at age 67 or sooner.
            nextAttackAge = Math.min(nextAttackAge, age + Math.max(1, (int) Math.floor(
                    (double) (this.durationTicks - age) / Math.max(1, remaining)
                            * TelroZoConfig.shinganAttackIntervalScale())));
        }
    }

    /** Number of successful attack ticks so far. */
    public int attacksFired() { return attacksFired; }
    /** Total direct attack budget: base plus every living entity counted. */
    public int attackBudget() { return this.baseAttacks + this.countedEntities.size(); }

    private void spawnDecorations() {
        // Called only from the server branch of the tick, so the cast holds.
        ServerLevel level = (ServerLevel) this.m_9236_();
        int count = TelroZoConfig.shinganDecorCount();
        float radius = this.domainRadius();
        RandomSource rnd = level.f_46441_;
        Vec3 center = this.m_20182_();
        LivingEntity caster = this.owner();
        for (int i = 0; i < count; i++) {
            double angle = rnd.m_188500_() * Math.PI * 2.0;
            // Taking the square root of a uniform value spreads points evenly by area; 0.92 keeps
            // decorations inside the edge.
            double dist = Math.sqrt(rnd.m_188500_()) * radius * 0.92;
            double x = center.f_82479_ + Math.cos(angle) * dist;
            double z = center.f_82481_ + Math.sin(angle) * dist;
            // Keep an open footprint around the caster.
            if (caster != null && radius > 6.0f
                    && Math.hypot(x - caster.m_20185_(), z - caster.m_20189_()) < 2.6) {
                angle += Math.PI;
                x = center.f_82479_ + Math.cos(angle) * Math.max(4.0, dist);
                z = center.f_82481_ + Math.sin(angle) * Math.max(4.0, dist);
            }
            int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
            // Columns in chunks that are not loaded are skipped (x >> 4 is the chunk coordinate),
            // so the count is an upper bound.
            if (!level.m_7232_(bx >> 4, bz >> 4)) continue;
            double groundY = this.decorationGround(level, bx, bz);
            // Weighted variant pick: variant 2 is the rarest.
            float roll = rnd.m_188501_();
            // Roll below 0.44 gives variant 1 (44%), below 0.92 gives variant 0 (48%), otherwise
            // variant 2 (8%).
            int variant = roll < 0.44f ? 1 : roll < 0.92f ? 0 : 2;
            // Sit just above the ground.
            double y = groundY + 0.03;
            float tilt;
            if (variant == 2) { // raised several blocks above the ground
                // Raised variants float 6 to 9 blocks above the ground.
                y = groundY + 6.0 + rnd.m_188500_() * 3.0;
                // Tilt ranges are ±20 degrees here, ±24 for variant 0 and ±35 for variant 1.
                tilt = (rnd.m_188501_() - 0.5f) * 40.0f;
            } else if (variant == 0) {
                tilt = (rnd.m_188501_() - 0.5f) * 48.0f;
            } else {
                tilt = (rnd.m_188501_() - 0.5f) * 70.0f;
            }
            ShinganDecorEntity d = new ShinganDecorEntity(level, x, y, z, variant,
                    rnd.m_188501_() * 360.0f);
            d.m_146926_(tilt);
            // Appearance is staggered by distance from the center; all vanish when the
            // domain finishes closing.
            d.setLifetime(level.m_46467_() + 5 + (long) (dist * 0.85) + rnd.m_188503_(9),
                    this.f_19804_.m_135370_(DATA_START) + this.durationTicks + 30);
            level.m_7967_(d);
            decor.add(d);
        }
        // Link the raised decorations into a ring ordered by angle around the center.
        List<ShinganDecorEntity> knots = new ArrayList<>();
        // Ring links use only the raised variant.
        for (ShinganDecorEntity d : decor) if (d.variant() == 2) knots.add(d);
        // Sorting by atan2 of the offset from the center orders the knots around the circle.
        knots.sort(Comparator.comparingDouble(d -> Math.atan2(
                d.m_20189_() - this.m_20189_(), d.m_20185_() - this.m_20185_())));
        // Each knot links to the next and the last wraps to the first; a single knot gets no link.
        if (knots.size() > 1) for (int i = 0; i < knots.size(); i++)
            knots.get(i).linkTo(knots.get((i + 1) % knots.size()));
    }

    /**
     * Scans down from 4 blocks above the domain to 28 blocks below that, within the level's
     * bounds. It returns the top of the first block that has a collision shape, is not in either
     * skipped tag, and has an empty-collision block above. Example: domain at Y 64 scans Y 68 down
     * to 40. If none is found it falls back to the domain's own Y.
     */
    private double decorationGround(ServerLevel level, int x, int z) {
        int top = Math.min(level.m_151558_() - 2,
                (int) Math.floor(this.m_20186_()) + 4);
        int bottom = Math.max(level.m_141937_(), top - 28);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = top; y >= bottom; y--) {
            p.m_122178_(x, y, z);
            BlockState state = level.m_8055_(p);
            if (state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_)) continue;
            VoxelShape shape = state.m_60812_(level, p);
            if (shape.m_83281_()) continue;
            // Requiring open space above puts the decoration on a surface, not inside a wall.
            if (level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_())
                return y + shape.m_83297_(Direction.Axis.Y);
        }
        return this.m_20186_();
    }

    /** A direct attack chooses one living target inside the domain and launches one
     *  projectile at it. Returns false when nothing is inside. */
    private boolean attackTick() {
        // Reached only from the server tick, so the cast holds.
        ServerLevel level = (ServerLevel) this.m_9236_();
        float radius = this.domainRadius();
        double r2 = (double) radius * radius;
        Vec3 center = this.m_20182_();
        AABB box = new AABB(center, center).m_82400_(radius);
        LivingEntity caster = this.owner();
        List<LivingEntity> found = level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != caster);
        // The box query is cubic; this trims it to the sphere of the radius.
        found.removeIf(e -> e.m_20238_(center) > r2);
        if (found.isEmpty()) return false;
        // Prefer an undead target, otherwise any living entity.
        List<LivingEntity> undead = new ArrayList<>();
        for (LivingEntity e : found) {
            if (e.m_6336_() == MobType.f_21641_) undead.add(e);
        }
        List<LivingEntity> pool = undead.isEmpty() ? found : undead;
        // Uniform random pick from the undead pool if any, else from everyone found.
        LivingEntity target = pool.get(level.f_46441_.m_188503_(pool.size()));
        // Record the pulse time for the visuals.
        this.f_19804_.m_135381_(DATA_PULSE, level.m_46467_());
        this.summonProjectile(level, target, caster);
        return true;
    }

    /** Launches either an Iron's Spells projectile (half the time, when that mod is
     *  loaded) or a vanilla projectile at the target. */
    private void summonProjectile(ServerLevel level, LivingEntity target, LivingEntity caster) {
        // The random draw happens before the mod check, so one value is consumed either way;
        // without the mod every shot is vanilla.
        if (!level.f_46441_.m_188499_()
                && ModList.get().isLoaded("irons_spellbooks")) {
            ShinganMagicProjectiles.summon(level, this.m_20182_(), target, caster);
        } else {
            this.summonVanillaProjectile(level, target, caster);
        }
    }

    /**
     * Spawns 6 to 12 blocks above the center with a ±3 block horizontal offset, aimed along the
     * normalized vector toward the target.
     */
    private void summonVanillaProjectile(ServerLevel level, LivingEntity target, LivingEntity caster) {
        EntityType<?> type = PROJECTILES[level.f_46441_.m_188503_(PROJECTILES.length)];
        Entity e = type.m_20615_(level);
        if (e == null) return;
        Vec3 from = this.m_20182_().m_82520_(
                (level.f_46441_.m_188500_() - 0.5) * 6.0,
                6.0 + level.f_46441_.m_188500_() * 6.0,
                (level.f_46441_.m_188500_() - 0.5) * 6.0);
        e.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        Vec3 dir = target.m_146892_().m_82546_(from).m_82541_();
        // Speed is the configured value times 0.82 to 1.18.
        float speed = TelroZoConfig.shinganAttackProjectileSpeed()
                * (0.82f + level.f_46441_.m_188501_() * 0.36f);
        // Only Projectile subtypes are aimed; the last argument, 1.5, is the spread.
        if (e instanceof Projectile proj) proj.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, speed, 1.5f);
        // Attributes the shot to the caster by projectile subtype; arrows are set so they can be
        // picked up only in creative mode.
        if (e instanceof AbstractHurtingProjectile hp) hp.m_5602_(caster);
        else if (e instanceof AbstractArrow arrow) { arrow.m_5602_(caster); arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY; }
        else if (e instanceof ThrowableProjectile tp) tp.m_5602_(caster);
        else if (e instanceof ShulkerBullet sb) sb.m_5602_(caster);
        level.m_7967_(e);
    }

    // --- DomainRegistry.Domain ---
    @Override public DomainRegistry.Kind domainKind() { return DomainRegistry.Kind.SHINGAN; }
    @Override public UUID domainOwnerId() { return this.ownerId; }
    @Override public Entity domainEntity() { return this; }
    @Override public long domainSeq() { return this.domainSeq; }
    @Override public void setDomainSeq(long seq) { this.domainSeq = seq; }
    /**
     * This domain never suppresses or controls entities, so the control hooks answer false or emit
     * nothing.
     */
    @Override public boolean domainSuppressesControl() { return false; }
    @Override public boolean domainClosing() { return this.closing; }
    @Override public boolean controlsEntity(LivingEntity entity) {
        return false;
    }
    @Override public void collectControlled(ServerLevel level,
                                            Consumer<LivingEntity> out) { }
    @Override
    public void closeDomain(String reason) {
        // Idempotent via the closing flag; removal is requested only on the server.
        if (this.closing) return;
        this.closing = true;
        DomainRegistry.unregister(this);
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }

    /**
     * Runs for every removal, including after closeDomain, so DomainRegistry.unregister can be
     * called twice for one domain. Decorations are removed only on the server.
     */
    @Override public void m_142687_(Entity.RemovalReason reason) {
        this.closing = true;
        DomainRegistry.unregister(this);
        if (!this.m_9236_().f_46443_) {
            for (ShinganDecorEntity d : this.decor) if (d.m_6084_()) d.m_146870_();
            this.decor.clear();
        }
        super.m_142687_(reason);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("TNAge");
        this.durationTicks = tag.m_128451_("TNDuration");
        this.attackInterval = tag.m_128451_("TNAttackInterval");
        // Saves without a stored base count fall back to 30.
        this.baseAttacks = tag.m_128441_("TNBaseAttacks")
                ? Math.max(1, tag.m_128451_("TNBaseAttacks")) : 30;
        this.attacksFired = tag.m_128451_("TNAttacksFired");
        // nextAttackAge is not saved; it resumes on the next tick but never before age 10.
        this.nextAttackAge = Math.max(10, this.age + 1);
        // The saved instance discarded its decorations when it was removed, so a loaded domain
        // spawns its own.
        this.decorationsSpawned = false;
        if (tag.m_128403_("TNOwner")) this.ownerId = tag.m_128342_("TNOwner");
        this.setRadius(tag.m_128441_("TNRadius") ? tag.m_128457_("TNRadius") : DEFAULT_RADIUS);
        // Rebuilding start and end relative to the current world time keeps the fade timings
        // consistent after a load.
        this.f_19804_.m_135381_(DATA_START, this.m_9236_().m_46467_() - this.age);
        this.f_19804_.m_135381_(DATA_END, this.m_9236_().m_46467_()
                + this.durationTicks + 30L - this.age);
    }

    /**
     * Counted entities, nextAttackAge, registration, decorations and the sequence number are not
     * written.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TNAge", this.age);
        tag.m_128405_("TNDuration", this.durationTicks);
        tag.m_128405_("TNAttackInterval", this.attackInterval);
        tag.m_128405_("TNBaseAttacks", this.baseAttacks);
        tag.m_128405_("TNAttacksFired", this.attacksFired);
        tag.m_128350_("TNRadius", this.domainRadius());
        if (this.ownerId != null) tag.m_128362_("TNOwner", this.ownerId);
    }

    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6097_() { return false; }
    /**
     * The threshold is 512 * 512 = 262144.
     */
    @Override public boolean m_6783_(double distance) { return distance < 512.0 * 512.0; }
    /**
     * NetworkHooks builds the spawn packet so clients can create this modded entity.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    @Override public boolean m_142389_() { return true; }
}
