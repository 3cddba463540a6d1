/*
 * Picks what a judgment caster is aiming at, and decides whether a new judgment may begin. pick
 * casts a ray of length range from the eye and cuts it short at the first block collider. Among
 * valid living entities in the box the ray sweeps, it keeps the one whose slightly widened box the
 * ray enters nearest the eye. available refuses when the caster or the target is already affected,
 * or when any live, non-closing domain lies within 48 of the caster.
 */
package com.telrozo.spell.domain;

import com.telrozo.entity.domain.JudgmentDomainEntity;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * limit starts as the squared distance to the block hit, so entities behind a wall never win. Each
 * nearer hit lowers it. The 0.18 margin widens small targets. The result is null when no candidate
 * is hit.
 */
public final class JudgmentTargeting { private JudgmentTargeting() {} public static LivingEntity pick(LivingEntity caster, double range) { Vec3 eye = caster.m_146892_(); Vec3 end = eye.m_82549_(caster.m_20154_().m_82490_(range)); BlockHitResult block = caster.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster)); end = block.m_82450_(); LivingEntity best = null; double limit = eye.m_82557_(end); for (LivingEntity candidate : caster.m_9236_().m_6443_(LivingEntity.class, caster.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D), entity -> valid(caster, entity, range))) { Optional<Vec3> hit = candidate.m_20191_().m_82400_(0.18D).m_82371_(eye, end); if (hit.isPresent() && eye.m_82557_(hit.get()) <= limit) { limit = eye.m_82557_(hit.get()); best = candidate; } } return best; }
    /**
     * Comparing squared distance with range*range avoids a square root; for range 16 the bound is
     * 256. Because && short-circuits, the m_142582_ test runs only after all the cheaper checks
     * pass.
     */
    public static boolean valid(LivingEntity caster, LivingEntity target, double range) { return target != null && target != caster && target.m_6084_() && target.m_9236_() == caster.m_9236_() && !(target instanceof Player p && p.m_5833_()) && target.m_6087_() && target.m_20280_(caster) <= range * range && caster.m_142582_(target); }
    public static boolean available(LivingEntity caster, LivingEntity target) { return !JudgmentControl.isAffected(caster) && !JudgmentControl.isAffected(target) && caster.m_9236_().m_6443_(JudgmentDomainEntity.class, caster.m_20191_().m_82400_(48.0D), domain -> domain.m_6084_() && !domain.isClosing()).isEmpty(); } }
