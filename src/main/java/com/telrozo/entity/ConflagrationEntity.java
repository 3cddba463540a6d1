/*
 * Runs a timed meteor-shower spell as a server-side entity. The caster constructor builds a
 * ConflagrationPlan of up to 36 small strikes placed on a spiral over a disc, plus one giant
 * strike, sorted by impact tick. Each tick, the entity sends the plan once, plays timed sounds,
 * and explodes each strike whose impact tick has come, then ends itself at DURATION. Around each
 * strike's explosions the exploding field is set and then cleared. The Detonate handler uses it to
 * recognise these blasts and applies its own damage, fire and knockback while emptying the
 * explosion's list of affected entities.
 */
package com.telrozo.entity;

import com.telrozo.TelroZoConfig;
import com.telrozo.register.TNEntities;
import com.telrozo.register.TNSounds;
import com.telrozo.spell.OrbDamage;
import com.telrozo.spell.conflagration.ConflagrationNetwork;
import com.telrozo.spell.conflagration.ConflagrationPlan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "telrozo")
public final class ConflagrationEntity extends Entity {
    private ConflagrationPlan plan;
    private UUID owner;
    /**
     * Index of the first strike not yet handled. Because strikes are sorted by impact, tick only
     * ever moves it forward.
     */
    private int next;
    /**
     * Set only while tick's explosion calls run. detonate reads it to pick out this entity's
     * blasts and to learn which strike caused them.
     */
    private ConflagrationPlan.Strike exploding;
    /**
     * UUIDs already handled for the current strike. It is cleared per strike, so the giant's
     * crater blast cannot damage anyone a second time.
     */
    private final Set<UUID> hit = new HashSet<>();

    public ConflagrationEntity(EntityType<?> type, Level level) {
        super(type, level);
        f_19794_ = true;
        m_20242_(true);
    }

    /**
     * Builds the whole plan up front, and ticks later replay it by age.
     */
    public ConflagrationEntity(ServerLevel level, LivingEntity caster) {
        this(TNEntities.CONFLAGRATION.get(), level);
        owner = caster.m_20148_();
        m_146884_(caster.m_20182_());
        List<ConflagrationPlan.Strike> strikes = new ArrayList<>();
        double radius = TelroZoConfig.conflagrationRadius();
        // A candidate is skipped if its column is not loaded, if its ground lies more than 60
        // blocks from this entity's y, or if its flight path is not loaded, so fewer than 36
        // strikes can result.
        for (int i = 0; i < 36; i++) {
            // golden-angle spiral spreads the meteors evenly over the disc
            double angle = i * 2.3999632297 + f_19796_.m_188500_() * 0.3;
            // The square root gives each meteor equal area. i=0 lands at radius*0.118 and i=35 at
            // radius*0.993.
            double distance = radius * Math.sqrt((i + 0.5) / 36.0);
            double x = m_20185_() + Math.cos(angle) * distance;
            double z = m_20189_() + Math.sin(angle) * distance;
            BlockPos probe = BlockPos.m_274561_(x, m_20186_(), z);
            if (!level.m_46805_(probe)) {
                continue;
            }
            double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, probe.m_123341_(), probe.m_123343_());
            if (Math.abs(y - m_20186_()) > 60.0) {
                continue;
            }
            Vec3 to = new Vec3(x, y + 0.12, z);
            // The start point adds a random spread to fixed base offsets (-18, 70, 12), so all
            // meteors come in from roughly the same side and from high above.
            Vec3 from = to.m_82520_(-18.0 - f_19796_.m_188500_() * 18.0, 70.0 + f_19796_.m_188500_() * 30.0, 12.0 + f_19796_.m_188500_() * 12.0);
            if (!loadedPath(level, from, to)) {
                continue;
            }
            BlockHitResult roof = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            // If the straight path hits a block collider, the meteor lands on that surface, raised
            // 0.08, instead of at the ground height.
            if (roof.m_6662_() != HitResult.Type.MISS) {
                to = roof.m_82450_().m_82520_(0.0, 0.08, 0.0);
            }
            // Launches are at ticks 60, 63, … up to 165. Every fifth meteor has size 2.6.
            strikes.add(new ConflagrationPlan.Strike(from, to, 60 + i * 3, 38 + f_19796_.m_188503_(15), i % 5 == 0 ? 2.6F : 1.0F + f_19796_.m_188501_() * 0.6F, f_19796_.m_188503_(10000), false));
        }
        // The giant aims at this entity's position unless the ground there lies within 60 blocks
        // in height, in which case it aims at ground level.
        Vec3 giantAim = m_20182_().m_82520_(0.0, 0.12, 0.0);
        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, m_20183_().m_123341_(), m_20183_().m_123343_());
        if (Math.abs(groundY - m_20186_()) < 60.0) {
            giantAim = new Vec3(m_20185_(), groundY + 0.12, m_20189_());
        }
        // The giant launches at 155, among the last small meteors.
        strikes.add(new ConflagrationPlan.Strike(giantAim.m_82520_(-22, 82, 12), giantAim, 155, 85, 60.0F, f_19796_.m_188503_(10000), true));
        // Sorting is what lets tick consume strikes with a single forward index.
        strikes.sort(Comparator.comparingInt(ConflagrationPlan.Strike::impact));
        plan = new ConflagrationPlan(m_20148_(), level.m_46467_(), m_20182_(), TelroZoConfig.conflagrationGiantRadius(), strikes);
    }

    /**
     * Returns false while any ConflagrationEntity in the level passes the liveness check, which
     * allows one shower per level at a time.
     */
    public static boolean available(ServerLevel level) {
        for (Entity e : level.m_8583_()) {
            if (e instanceof ConflagrationEntity && e.m_6084_()) {
                return false;
            }
        }
        return true;
    }

    public ConflagrationPlan plan() {
        return plan;
    }

    /**
     * Samples 13 points, at 0, 1/12, and so on up to 1 along the segment, and stops at the first
     * one not loaded.
     */
    private static boolean loadedPath(ServerLevel level, Vec3 from, Vec3 to) {
        for (int i = 0; i <= 12; i++) {
            if (!level.m_46805_(BlockPos.m_274446_(from.m_165921_(to, i / 12.0)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        if (plan == null) {
            m_146870_();
            return;
        }
        // Age counts from the game time the plan was built with.
        int age = (int) (server.m_46467_() - plan.start());
        // Sends the plan once, with the flag false. Removal sends it again with the flag true.
        if (age == 1) {
            ConflagrationNetwork.broadcast(server, plan, false);
        }
        if (age == 35 || age == 175) {
            server.m_6263_(null, m_20185_(), m_20186_() + 12.0, m_20189_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 4.0F, 0.55F);
        }
        int pulseAge = age - ConflagrationPlan.BREAKTHROUGH_START;
        // Pulse k fires at BREAKTHROUGH_START + k*INTERVAL for each k below BREAKTHROUGH_PULSES,
        // and each pulse is 5 blocks lower and 0.3 quieter. For example, pulse 2 plays at y+25
        // with volume 1.8.
        if (pulseAge >= 0 && pulseAge % ConflagrationPlan.BREAKTHROUGH_INTERVAL == 0 && pulseAge / ConflagrationPlan.BREAKTHROUGH_INTERVAL < ConflagrationPlan.BREAKTHROUGH_PULSES) {
            int pulse = pulseAge / ConflagrationPlan.BREAKTHROUGH_INTERVAL;
            server.m_6263_(null, m_20185_(), m_20186_() + 35.0 - pulse * 5, m_20189_(), TNSounds.CONFLAGRATION_BREAKTHROUGH.get(), SoundSource.PLAYERS, 2.4F - pulse * 0.3F, 1.0F);
        }
        // Handles every strike that is due, including several in one tick. A strike whose aim is
        // unloaded is still consumed but never explodes.
        while (next < plan.strikes().size() && plan.strikes().get(next).impact() <= age) {
            ConflagrationPlan.Strike strike = plan.strikes().get(next++);
            if (!server.m_46805_(BlockPos.m_274446_(strike.to()))) {
                continue;
            }
            Vec3 at = strike.to();
            exploding = new ConflagrationPlan.Strike(strike.from(), at, strike.launch(), strike.flight(), strike.size(), strike.seed(), strike.giant());
            hit.clear();
            // Power is half the range: 2.5 for a small meteor, and half of the plan's blast radius
            // for the giant.
            float range = strike.giant() ? plan.blastRadius() : 5.0F;
            boolean terrain = TelroZoConfig.conflagrationBreakBlocks() && server.m_46469_().m_46207_(GameRules.f_46132_);
            float power = range * 0.5F;
            if (!strike.giant()) {
                // The max with 1 guards against a zero radius. near falls from 1 at the centre to
                // 0 at the rim. With radius 40, a strike 10 from the centre and a scale of 3, near
                // is 0.75 and power is 2.5*(1+2*0.5625)=5.3125.
                double span = Math.max(1.0, TelroZoConfig.conflagrationRadius());
                double near = Mth.m_14008_(1.0 - strike.to().m_82554_(plan.center()) / span, 0.0, 1.0);
                power *= (float) (1.0 + (TelroZoConfig.conflagrationMeteorBlastScale() - 1.0) * near * near);
            }
            // Passing this entity as the source is how detonate recognises the blast.
            server.m_255278_(this, null, null, at.f_82479_, at.f_82480_, at.f_82481_, power, false, terrain ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE, false);
            // The crater is a second, block-only explosion placed depth blocks below the impact,
            // with power crater*0.5. It runs only when terrain damage is allowed.
            if (strike.giant() && terrain) {
                double crater = TelroZoConfig.conflagrationGiantCraterRadius();
                if (crater > 0.0) {
                    double depth = TelroZoConfig.conflagrationGiantCraterDepth();
                    server.m_255278_(this, null, null, at.f_82479_, at.f_82480_ - depth, at.f_82481_, (float) (crater * 0.5), false, Level.ExplosionInteraction.BLOCK, false);
                }
            }
            server.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, strike.giant() ? 5.0F : 1.8F, strike.giant() ? 0.55F : 0.75F + f_19796_.m_188501_() * 0.3F);
            exploding = null;
        }
        if (age >= ConflagrationPlan.DURATION) {

            m_146870_();
        }
    }

    /**
     * Applies each strike's damage directly and clears the affected list so the
     * explosion itself hurts no one and each entity is hit at most once per strike.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void detonate(ExplosionEvent.Detonate event) {
        if (!(event.getExplosion().m_253049_() instanceof ConflagrationEntity c) || c.exploding == null) {
            return;
        }
        ConflagrationPlan.Strike s = c.exploding;
        // caster stays null if no LivingEntity with the owner's UUID is found.
        LivingEntity caster = ((ServerLevel) c.m_9236_()).m_8791_(c.owner) instanceof LivingEntity l ? l : null;
        double range = s.giant() ? c.plan.blastRadius() : 5.0;
        float damage = s.giant() ? TelroZoConfig.conflagrationGiantDamage() : TelroZoConfig.conflagrationDamage();
        for (Entity e : event.getAffectedEntities()) {
            // The owner is never hit. An entity is marked in hit before the range and exposure
            // checks, so it is marked even when those checks then skip it.
            if (!(e instanceof LivingEntity target) || e.m_20148_().equals(c.owner) || !c.hit.add(e.m_20148_())) {
                continue;
            }
            double distance = target.m_20191_().m_82399_().m_82554_(s.to());
            if (distance > range || target.m_5833_()) {
                continue;
            }
            double exposure = Explosion.m_46064_(s.to(), target);
            float factor = (float) ((1.0 - distance / range) * exposure);
            if (factor <= 0.0F) {
                continue;
            }
            // Damage scales from 30% of the base at factor 0 to 100% at factor 1. For example,
            // factor 0.5 gives 0.65 of the base.
            OrbDamage.apply(target, c, caster, damage * (0.3F + 0.7F * factor), "telrozo:eternal_conflagration");
            target.m_20254_(s.giant() ? 8 : 4);
            // Pushes the target horizontally away from the impact point and slightly upward,
            // scaled by factor. The distance is floored at 1 so close targets are not flung.
            target.m_5997_((target.m_20185_() - s.to().f_82479_) / Math.max(1.0, distance) * factor, 0.3 * factor, (target.m_20189_() - s.to().f_82481_) / Math.max(1.0, distance) * factor);
            target.f_19864_ = true;
        }
        event.getAffectedEntities().clear();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Sends the plan again with the flag true, pairing with the age-1 broadcast, unless the
        // removal check on this entity already reports true.
        if (!m_213877_() && m_9236_() instanceof ServerLevel s && plan != null) {
            ConflagrationNetwork.broadcast(s, plan, true);
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * The plan is never saved, so a reloaded entity has a null plan, and tick's null-plan branch
     * ends it.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /**
     * Supplies the spawn packet so that clients also create this entity.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6097_() {
        return false;
    }
}
