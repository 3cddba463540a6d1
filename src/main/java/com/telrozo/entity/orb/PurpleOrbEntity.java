/*
 * Purple orb that spawns in front of its owner, then on each server pass counts life and grows
 * from scale 0.18 to 1.0 over the configured fuse, mirroring life into synced DATA_PHASE. Once
 * life passes the fuse it sets the phase to -1, resets the explode progress and triggers one
 * explosion; after that the progress climbs each pass until RELEASE_TICKS ends the orb. A missing
 * or dead owner ends it at any stage. strikeExplosionTargets takes a target list from its caller
 * and uses the struck set so each living target is hit at most once per orb.
 */
package com.telrozo.entity.orb;

import com.telrozo.TelroZoConfig;
import com.telrozo.register.TNEntities;
import com.telrozo.register.TNSounds;
import com.telrozo.spell.OrbDamage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Purple orb that grows during a fuse period, then explodes and damages nearby targets. */
public final class PurpleOrbEntity extends TNOrbEntity {

    private static final int RELEASE_TICKS = 90;
    public static final String SPELL_ID = "telrozo:purple";
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(PurpleOrbEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Never cleared, so repeated calls with overlapping target lists cannot damage the same entity
     * twice.
     */
    private final Set<UUID> struck = new HashSet<>();
    private int phase;
    private boolean detonated;

    public PurpleOrbEntity(EntityType<? extends PurpleOrbEntity> type, Level level) {
        super(type, level);
    }

    public PurpleOrbEntity(ServerLevel level, LivingEntity owner) {
        this(TNEntities.PURPLE_ORB.get(), level);
        setOwner(owner);
        // Offsets from the owner's m_146892_ point along the normalized m_20154_ vector; with a
        // spawn distance of 2 the orb sits 2 units out along that direction.
        Vec3 pos = owner.m_146892_().m_82549_(owner.m_20154_().m_82541_().m_82490_(TelroZoConfig.purpleSpawnDistance()));
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        m_146922_(owner.m_146908_());
        m_146926_(owner.m_146909_());
        setOrbScale(0.18F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PHASE, 0);
    }

    public int phase() { return this.f_19804_.m_135370_(DATA_PHASE); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        life++;
        LivingEntity caster = owner();
        if (caster == null || !caster.m_6084_()) {
            m_146870_();
            return;
        }

        int fuse = TelroZoConfig.purpleFusionTicks();
        if (!detonated) {
            // With a fuse of 40, passes 1 to 40 grow the orb and pass 41 detonates.
            if (life <= fuse) {
                phase = life;
                this.f_19804_.m_135381_(DATA_PHASE, phase);
                // For a fuse of 40 at life 20 the scale is 0.18 + 0.82 * 0.5 = 0.59, reaching 1.0
                // at life 40.
                setOrbScale(0.18F + 0.82F * Math.min(1.0F, life / (float) fuse));
            } else {
                detonated = true;
                this.f_19804_.m_135381_(DATA_PHASE, -1);
                setExplodeProgress(0);
                explode((ServerLevel) this.m_9236_(), caster);
            }
        } else {
            int progress = explodeProgress() + 1;
            setExplodeProgress(progress);
            // Progress runs 1 to 90, so the orb lingers 90 passes after the blast before ending.
            if (progress >= RELEASE_TICKS) m_146870_();
        }
    }

    private void explode(ServerLevel level, LivingEntity owner) {
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                TNSounds.HE_EXPLODE.get(), SoundSource.BLOCKS, 3.5F, 0.72F);
        // Blocks break only when both the config and the f_46132_ game rule allow it.
        boolean breaks = TelroZoConfig.purpleBreakBlocks()
                && level.m_46469_().m_46207_(GameRules.f_46132_);
        level.m_255278_(this, null, null, m_20185_(), m_20186_(), m_20189_(),
                (float) TelroZoConfig.purpleBlastRadius(), false,
                breaks ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE, false);
    }

    public void strikeExplosionTargets(List<Entity> targets) {
        LivingEntity caster = owner();
        // Without an owner no damage is dealt, since the caster is needed both as damage source
        // and as the excluded entity.
        if (caster == null) return;
        double radius = TelroZoConfig.purpleBlastRadius();
        for (Entity entity : targets) {
            if (!(entity instanceof LivingEntity living) || living == caster || !living.m_6084_()
                    || isProtected(living) || living.m_20238_(m_20182_()) > radius * radius) continue;
            // Set.add returns false for a UUID already struck, which skips it.
            if (!struck.add(living.m_20148_())) continue;
            OrbDamage.apply(living, this, caster, TelroZoConfig.purpleDamageAmount(), SPELL_ID);
            // Pushes the target 0.9 units directly away from the orb centre, added on top of its
            // current motion.
            Vec3 away = living.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(0.9);
            living.m_20256_(living.m_20184_().m_82549_(away));
            living.f_19864_ = true;
        }
    }
}
