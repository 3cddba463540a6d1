/*
 * Holds living entities in place while a judgment domain affects them, and closes domains when a
 * player leaves. On logout or dimension change, release first closes the domains the registry
 * lists as owned by the player. It then scans every server level for JudgmentDomainEntity
 * instances the player participates in and closes those, both with the reason "participant-left".
 * Each living tick, suppressed entities go through a fixed series of resets. Attacks are cancelled
 * when the target, or a living attacker, is affected.
 */
package com.telrozo.spell.domain;

import com.google.common.collect.ImmutableList;
import com.telrozo.entity.domain.DomainRegistry;
import com.telrozo.entity.domain.JudgmentDomainEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * release returns at once for anything that is not a ServerPlayer, so it does nothing on a client
 * player. Each level's entity collection is copied with ImmutableList.copyOf before the loop, so
 * closing domains does not rely on that collection staying unchanged while it is being iterated.
 */
@Mod.EventBusSubscriber(modid = "telrozo") public final class JudgmentControl { private JudgmentControl() {} @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { release(e.getEntity()); } @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { release(e.getEntity()); } private static void release(Player player) { if (!(player instanceof ServerPlayer sp)) return; DomainRegistry.closeOwnedBy(sp.m_20148_(), "participant-left"); for (ServerLevel level : sp.f_8924_.m_129785_()) for (Entity e : ImmutableList.copyOf(level.m_8583_())) if (e instanceof JudgmentDomainEntity d && d.participates(sp.m_20148_())) d.closeDomain("participant-left"); }
    /**
     * Returns true only for an entity that passes m_6084_ and has at least one
     * JudgmentDomainEntity within its box grown by 36 whose affects() accepts it. The search reads
     * the entity's own level and needs no registry, so it also works where isSuppressed has no
     * registry to ask.
     */
    public static boolean isAffected(LivingEntity entity) { return entity.m_6084_() && !entity.m_9236_().m_6443_(JudgmentDomainEntity.class, entity.m_20191_().m_82400_(36.0D), domain -> domain.affects(entity)).isEmpty(); }
    /**
     * On a ServerLevel the registry answers for the JUDGMENT kind. Any other level falls back to
     * the spatial search in isAffected.
     */
    public static boolean isSuppressed(LivingEntity entity) { if (entity.m_9236_() instanceof ServerLevel) return DomainRegistry.isSuppressedBy(entity, DomainRegistry.Kind.JUDGMENT); return isAffected(entity); }
    /**
     * Unsuppressed entities return here, so they pay only for the check. The Mob steps and the
     * menu step are guarded by their instanceof tests. The final call runs only when the player's
     * two menu fields hold different objects.
     */
    @SubscribeEvent public static void tick(LivingEvent.LivingTickEvent event) { LivingEntity entity = event.getEntity(); if (!isSuppressed(entity)) return; entity.m_20256_(Vec3.f_82478_); entity.f_19789_ = 0.0F; entity.m_5810_(); if (entity.m_20159_()) entity.m_8127_(); if (entity instanceof Mob mob) { mob.m_21573_().m_26573_(); mob.m_6862_(false); } if (entity instanceof ServerPlayer sp && sp.f_36096_ != sp.f_36095_) sp.m_6915_(); }
    /**
     * An attack whose m_7640_ entity is a domain is never cancelled here. Otherwise the attack is
     * cancelled if the target is affected, or if the m_7639_ entity is living and affected. For
     * example, a hit on a frozen mob is caught by the first test, and a frozen mob's own hit by
     * the second.
     */
    @SubscribeEvent public static void nonviolence(LivingAttackEvent event) { if (event.getSource().m_7640_() instanceof JudgmentDomainEntity) return; if (isAffected(event.getEntity()) || event.getSource().m_7639_() instanceof LivingEntity source && isAffected(source)) event.setCanceled(true); } }
