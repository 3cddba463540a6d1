/*
 * Runs a timed courtroom domain between a caster and a target. On spawn it places its center
 * between the two and lifts it until both standing spots are free. Each server tick advances an
 * age counter through fixed phases: it moves both participants at tick 24, plays chimes until tick
 * 132, gives the verdict at tick 170 and may strike at tick 212. Start time, the tick closing
 * began, the verdict and both participants' network ids are synced, so clients animate through
 * visualAge, closingProgress and visibility. Once beginClose records a tick, the entity is
 * discarded 40 ticks later, and participants it moved are teleported back to where they were.
 */
package com.telrozo.entity.domain;

import com.telrozo.gameplay.state.JudgmentPenalty;
import com.telrozo.register.TNEntities;
import com.telrozo.spell.domain.JudgmentRules;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class JudgmentDomainEntity extends Entity implements DomainRegistry.Domain {
    /**
     * Phase boundaries in age ticks: participants move at 24, chimes play between 24 and 132, the
     * verdict falls at 170 and a death sentence strikes at 212. Anything still open at 238 starts
     * closing, which takes CLOSE_TICKS.
     */
    public static final int BLACKOUT_END = 24, BUILD_END = 132, VERDICT_TICK = 170;
    public static final int STRIKE_TICK = 212, CLOSE_TICKS = 40;
    public static final float INNER_RADIUS = 11.0F, COURT_RADIUS = 21.0F;
    /**
     * FIELD_RADIUS bounds the sphere that affects and collectControlled measure from a point 3
     * blocks above the entity.
     */
    public static final float FIELD_RADIUS = 24.0F;

    /**
     * Game time at construction; clients subtract it from the current game time to get an
     * animation age.
     */
    private static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(JudgmentDomainEntity.class,
            EntityDataSerializers.f_244073_);
    /**
     * Age at which closing began, or -1 while open; isClosing tests for a non-negative value.
     */
    private static final EntityDataAccessor<Integer> CLOSING = SynchedEntityData.m_135353_(JudgmentDomainEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> VERDICT = SynchedEntityData.m_135353_(JudgmentDomainEntity.class,
            EntityDataSerializers.f_135028_);
    /**
     * Network ids of target and caster, so clients and affects can find participants without their
     * UUIDs.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(JudgmentDomainEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(JudgmentDomainEntity.class,
            EntityDataSerializers.f_135028_);
    private static final UUID HEALTH_ID = UUID.fromString("2899ade0-6b41-4a3a-bc21-c55657b02052");

    private UUID casterId, targetId;
    private Vec3 casterOrigin, targetOrigin;
    private float casterYaw, casterPitch, targetYaw, targetPitch;
    /**
     * positioned is set only once both participants were teleported, and only then are they sent
     * back; resolved stops a second sentence; returned makes the return happen once.
     */
    private boolean positioned, resolved, returned;
    /**
     * Server-side tick counter starting at zero; it is not saved.
     */
    private int age;
    private long domainSeq;
    private boolean registered;

    public JudgmentDomainEntity(EntityType<?> type, Level level) {
        super(type, level);
        // No physics and no gravity keep the domain fixed where it was placed.
        f_19794_ = true;
        f_19811_ = true;
        m_20242_(true);
    }

    public JudgmentDomainEntity(ServerLevel level, LivingEntity caster, LivingEntity target) {
        this(TNEntities.JUDGMENT_DOMAIN.get(), level);
        casterId = caster.m_20148_();
        targetId = target.m_20148_();
        casterOrigin = caster.m_20182_();
        targetOrigin = target.m_20182_();
        casterYaw = caster.m_146908_();
        casterPitch = caster.m_146909_();
        targetYaw = target.m_146908_();
        targetPitch = target.m_146909_();

        // Horizontal unit vector from caster to target; when the two are almost vertically aligned
        // it falls back to the caster's facing.
        Vec3 toward = target.m_20182_().m_82546_(caster.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        if (toward.m_82556_() < 0.01) toward = Vec3.m_82498_(0.0F, casterYaw);
        // The center sits halfway to the target but at most 4 blocks out: 6 blocks apart gives 3,
        // and 12 apart gives 4.
        Vec3 center = caster.m_20182_().m_82549_(
                toward.m_82490_(Math.min(4.0, caster.m_20270_(target) * 0.5)));
        m_146884_(center);
        // Yaw is atan2(x, z) of that direction, so local(0, 0, 4) maps back onto 4 × toward, and
        // the defendant's stand lies 4 blocks from the center toward the target.
        m_146922_((float) Math.toDegrees(Math.atan2(toward.f_82479_, toward.f_82481_)));
        // Raises the center one block at a time, up to 8, until both participants' boxes fit at
        // their stands. If no height works, it drops back to ground level and the check at
        // BLACKOUT_END closes the domain.
        for (int y = 0; y <= 8; y++) {
            m_146884_(center.m_82520_(0.0, y, 0.0));
            if (clearAt(caster, stand(false))
                    && clearAt(target, stand(true))) break;
            if (y == 8) m_146884_(center);
        }
        f_19804_.m_135381_(START, level.m_46467_());
        f_19804_.m_135381_(TARGET, target.m_19879_());
        f_19804_.m_135381_(CASTER, caster.m_19879_());
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(START, 0L);
        f_19804_.m_135372_(CLOSING, -1);
        f_19804_.m_135372_(VERDICT, JudgmentRules.UNDECIDED);
        f_19804_.m_135372_(TARGET, -1);
        f_19804_.m_135372_(CASTER, -1);
    }

    /**
     * Shifts the entity's current bounding box so its position lands on at, then asks the level
     * whether that box is free of collisions.
     */
    private boolean clearAt(LivingEntity e, Vec3 at) {
        return m_9236_().m_45756_(e, e.m_20191_().m_82383_(at.m_82546_(e.m_20182_())));
    }

    /**
     * Ticks since START plus the partial tick, floored at zero; clients need it because age exists
     * only on the server.
     */
    public float visualAge(float partial) {
        return Math.max(0.0F, m_9236_().m_46467_()
                - f_19804_.m_135370_(START) + partial);
    }

    /**
     * Fraction of the 40-tick close that has elapsed, clamped to 0..1; for example, 10 ticks past
     * the recorded close age gives 0.25.
     */
    public float closingProgress(float partial) {
        return isClosing()
                ? Mth.m_14036_((visualAge(partial) - f_19804_.m_135370_(CLOSING)) / CLOSE_TICKS, 0.0F, 1.0F)
                : 0.0F;
    }

    public float visibility(float partial) {
        return 1.0F - smooth(closingProgress(partial));
    }

    /**
     * Smoothstep easing: 0.25 maps to 0.15625 and 0.5 stays 0.5.
     */
    public static float smooth(float t) {
        t = Mth.m_14036_(t, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    public boolean isClosing() {
        return f_19804_.m_135370_(CLOSING) >= 0;
    }

    public int verdict() {
        return f_19804_.m_135370_(VERDICT);
    }

    public Entity defendant() {
        return m_9236_().m_6815_(f_19804_.m_135370_(TARGET));
    }

    public Entity advocate() {
        return m_9236_().m_6815_(f_19804_.m_135370_(CASTER));
    }

    public boolean participates(UUID id) {
        return id.equals(casterId) || id.equals(targetId);
    }

    public Vec3 local(double x, double y, double z) {
        return new Vec3(x, y, z).m_82524_((float) Math.toRadians(m_146908_()));
    }

    public Vec3 stand(boolean defendant) {
        return m_20182_().m_82549_(local(0.0, 0.04, defendant ? 4.0 : -4.0));
    }

    /**
     * True for living non-spectators while the domain is open, if they are a participant by
     * network id or lie within 24 blocks of the point 3 above the center (squared distance under
     * 576).
     */
    public boolean affects(LivingEntity e) {
        return m_6084_() && !isClosing() && e.m_6084_()
                && !(e instanceof Player p && p.m_5833_())
                && (e.m_19879_() == f_19804_.m_135370_(TARGET) || e.m_19879_() == f_19804_.m_135370_(CASTER)
                        || e.m_20238_(m_20182_().m_82520_(0.0, 3.0, 0.0)) < FIELD_RADIUS * FIELD_RADIUS);
    }

    /**
     * UUID lookup on the server only; returns null on the client, for a null id, and for an entity
     * that is missing, not living or dead.
     */
    private LivingEntity living(UUID id) {
        if (!(m_9236_() instanceof ServerLevel server) || id == null) return null;
        return server.m_8791_(id) instanceof LivingEntity l && l.m_6084_() ? l : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // Registration waits for the first server tick, and the flag keeps it to a single call.
        if (!registered) {
            registered = true;
            DomainRegistry.register(this);
        }
        age++;
        LivingEntity caster = living(casterId);
        LivingEntity target = living(targetId);
        // If either participant can no longer be found alive, closing starts at once.
        if (!isClosing() && (caster == null || target == null)) beginClose();
        if (!isClosing() && age == BLACKOUT_END) {
            // Both stands are checked again because the surroundings may have changed since
            // construction; if either is blocked, the domain closes without moving anyone.
            if (caster != null && target != null && clearAt(caster, stand(false))
                    && clearAt(target, stand(true))) {
                // The caster gets -yaw and the target 180 - yaw, which under the game's facing
                // convention turns each toward the other.
                relocate(caster, stand(false), -m_146908_(), 0.0F);
                relocate(target, stand(true), 180.0F - m_146908_(), 0.0F);
                positioned = true;
            } else beginClose();
        }
        // Chimes at ages 44, 66, 88 and 110, with pitch rising from 0.85 to 1.15.
        if (!isClosing() && age > BLACKOUT_END && age < BUILD_END && age % 22 == 0)
            sound(SoundEvents.f_144106_, 0.7F, 0.65F + age / 220.0F);
        if (!isClosing() && age == VERDICT_TICK && target != null) judge(target);
        // Confiscation closes 24 ticks after the verdict, at age 194; an acquittal has already
        // closed inside judge.
        if (!isClosing() && verdict() == JudgmentRules.CONFISCATION && age >= VERDICT_TICK + 24) beginClose();
        if (!isClosing() && verdict() == JudgmentRules.DEATH && age == STRIKE_TICK && target != null)
            execute(target, caster);
        // Any domain still open at 238 closes, which ends a death sentence 26 ticks after its
        // strike.
        if (!isClosing() && age >= STRIKE_TICK + 26) beginClose();
        if (isClosing() && age >= f_19804_.m_135370_(CLOSING) + CLOSE_TICKS) m_146870_();
    }

    // Verdict codes: 1 acquitted, 2 confiscation, 3 death.
    private void judge(LivingEntity target) {
        // Only INNOCENT targets are acquitted; every other kind gets an even coin flip between
        // confiscation and death.
        int verdict = JudgmentRules.kind(target) == JudgmentRules.Kind.INNOCENT
                ? JudgmentRules.ACQUITTED
                : f_19796_.m_188499_() ? JudgmentRules.CONFISCATION : JudgmentRules.DEATH;

        f_19804_.m_135381_(VERDICT, verdict);
        announce(verdict);
        if (verdict == JudgmentRules.ACQUITTED) {
            resolved = true;
            beginClose();
        }
        if (verdict == JudgmentRules.CONFISCATION) {
            resolved = true;
            JudgmentPenalty.apply(target);
            if (target instanceof ServerPlayer player)
                player.m_5661_(Component.m_237110_(
                        "ui.telrozo.judgment.confiscation.detail", 30), true);
        }
    }

    private void execute(LivingEntity target, LivingEntity caster) {
        // resolved blocks a second strike; for a death verdict it is set only here.
        if (resolved) return;
        resolved = true;
        ServerLevel server = (ServerLevel) m_9236_();
        server.m_8767_(ParticleTypes.f_123747_, target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        server.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                26, 0.45, 0.8, 0.45, 0.22);
        sound(SoundEvents.f_12317_, 1.4F, 0.65F);
        sound(SoundEvents.f_11668_, 0.7F, 1.5F);

        switch (JudgmentRules.kind(target)) {
            // Players lose 60% of their max health in one hit; the damage type depends on whether
            // the caster is a player, and the domain is the direct source.
            case PLAYER -> target.m_6469_(new DamageSource(server.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(caster instanceof Player
                            ? DamageTypes.f_268464_ : DamageTypes.f_268566_), this, caster),
                    target.m_21233_() * 0.6F);
            case BOSS -> {
                AttributeInstance attr = target.m_21051_(Attributes.f_22276_);
                if (attr != null) {
                    AttributeModifier old = attr.m_22111_(HEALTH_ID);
                    // Compounds with any earlier judgment: an existing -0.3 modifier gives 0.7 ×
                    // 0.7 = 0.49, stored as -0.51.
                    double multiplier = (old == null ? 1.0 : 1.0 + old.m_22218_()) * 0.7;
                    // Floors the multiplier at 1/base, so with a base of 200 this modifier alone
                    // cannot take max health below 1.
                    double minimum = 1.0 / Math.max(1.0, attr.m_22115_());
                    // The old modifier is removed first because the same UUID cannot be added
                    // twice.
                    attr.m_22120_(HEALTH_ID);
                    attr.m_22125_(new AttributeModifier(HEALTH_ID,
                            "telrozo.judgment_health",
                            Math.max(minimum, multiplier) - 1.0,
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                    // Lowers current health to the reduced maximum if it now exceeds it.
                    target.m_21153_(Math.min(target.m_21223_(), target.m_21233_()));
                }
            }
            case HOSTILE -> {
                // Credits the caster as attacker before the lethal hit, so the kill is attributed
                // to them.
                if (caster != null) target.m_6703_(caster);
                if (caster instanceof Player p) target.m_6598_(p);
                target.m_6469_(new DamageSource(server.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(DamageTypes.f_286979_), this, caster), Float.MAX_VALUE);
            }
            default -> {
            }
        }
    }

    /**
     * Sends a chat line to players within 40 blocks; any code other than acquittal or confiscation
     * reads as death.
     */
    private void announce(int result) {
        String key = result == JudgmentRules.ACQUITTED ? "acquitted" : result == JudgmentRules.CONFISCATION ? "confiscation" : "death";
        for (ServerPlayer p : ((ServerLevel) m_9236_()).m_6907_())
            if (p.m_20238_(m_20182_()) < 40 * 40)
                p.m_5661_(Component.m_237115_("ui.telrozo.judgment." + key), false);
    }

    /**
     * Only the first call records the age; later calls change nothing.
     */
    public void beginClose() {
        if (!isClosing()) f_19804_.m_135381_(CLOSING, age);
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    private static void relocate(LivingEntity e, Vec3 pos, float yaw, float pitch) {
        // Dismounts, clears velocity and fall distance so the move carries no momentum or fall
        // damage; server players are teleported through the player path, which updates their
        // client.
        if (e.m_20159_()) e.m_8127_();
        e.m_20256_(Vec3.f_82478_);
        e.f_19789_ = 0.0F;
        if (e instanceof ServerPlayer p)
            p.m_8999_(p.m_284548_(), pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, pitch);
        else {
            e.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            e.m_146922_(yaw);
            e.m_146926_(pitch);
            e.m_5616_(yaw);
        }
    }

    /**
     * Runs at most once, on the server, and only if participants were actually moved at
     * BLACKOUT_END.
     */
    private void returnParticipants() {
        if (!positioned || returned || m_9236_().f_46443_) return;
        returned = true;
        LivingEntity caster = living(casterId);
        LivingEntity target = living(targetId);
        restore(caster, casterOrigin, casterYaw, casterPitch);
        restore(target, targetOrigin, targetYaw, targetPitch);
    }

    /**
     * Tries the saved origin and up to 7 blocks above it, teleporting to the first free spot with
     * the saved rotation; if none is free, the entity stays where it is.
     */
    private void restore(LivingEntity e, Vec3 origin, float yaw, float pitch) {
        if (e == null || origin == null) return;
        for (int y = 0; y < 8; y++)
            if (clearAt(e, origin.m_82520_(0.0, y, 0.0))) {
                relocate(e, origin.m_82520_(0.0, y, 0.0), yaw, pitch);
                return;
            }
    }

    @Override
    public DomainRegistry.Kind domainKind() {
        return DomainRegistry.Kind.JUDGMENT;
    }

    @Override
    public UUID domainOwnerId() {
        return casterId;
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
        domainSeq = seq;
    }

    @Override
    public boolean domainSuppressesControl() {
        return true;
    }

    @Override
    public boolean domainClosing() {
        return isClosing();
    }

    @Override
    public boolean controlsEntity(LivingEntity e) {
        return !isClosing() && affects(e);
    }

    /**
     * Emits every living non-spectator inside the sphere, then both participants by id even if
     * they are outside it, so a participant inside the field is passed twice.
     */
    @Override
    public void collectControlled(ServerLevel level, Consumer<LivingEntity> out) {
        if (isClosing()) return;
        Vec3 center = m_20182_().m_82520_(0.0, 3.0, 0.0);
        double r2 = FIELD_RADIUS * FIELD_RADIUS;
        for (LivingEntity e : level.m_6443_(LivingEntity.class,
                new AABB(center, center).m_82400_(FIELD_RADIUS),

                e -> e.m_6084_() && !(e instanceof Player p && p.m_5833_())
                        && e.m_20238_(center) < r2)) out.accept(e);
        for (int id : new int[]{f_19804_.m_135370_(TARGET), f_19804_.m_135370_(CASTER)}) {
            Entity e = level.m_6815_(id);
            if (e instanceof LivingEntity living && living.m_6084_()) out.accept(living);
        }
    }

    @Override
    public void closeDomain(String reason) {
        // Closes and returns participants immediately rather than waiting for removal.
        beginClose();
        returnParticipants();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        DomainRegistry.unregister(this);
        // Does nothing if closeDomain already returned the participants.
        returnParticipants();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Nothing is saved, so a domain loaded from disk has no participants and starts its
        // 40-tick close at once.
        beginClose();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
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
        // Renders up to 256 blocks away; the argument is a squared distance.
        return distance < 256.0 * 256.0;
    }
}
