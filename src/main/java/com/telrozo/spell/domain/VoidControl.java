/*
 * Decides which players and hostile mobs a void domain suppresses, and applies to them the same
 * per-tick resets the judgment handler uses. On a ServerLevel the registry answers. Elsewhere,
 * queryClient scans for VoidDomainEntity instances within 128 and caches each entity's answer
 * against the level's m_46467_ value. Repeated checks within the same value therefore reuse the
 * first result.
 */
package com.telrozo.spell.domain;

import com.telrozo.entity.domain.DomainRegistry;
import com.telrozo.entity.domain.VoidDomainEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo") public final class VoidControl {
    private VoidControl() {}
    /**
     * A stored answer, together with the m_46467_ value it was computed for. It is reused only
     * while that value is unchanged.
     */
    private record Decision(long tick, boolean suppressed) {}
    /**
     * Weak keys let an entry disappear once nothing else references the entity. The map is read
     * and written only inside the synchronized queryClient.
     */
    private static final Map<LivingEntity, Decision> CLIENT_CACHE = new WeakHashMap<>();
    /**
     * Gives the same answer as isSuppressed; unlike judgment, there is no separate spatial test.
     */
    public static boolean isAffected(LivingEntity entity) { return isSuppressed(entity); }
    public static boolean isSuppressed(LivingEntity entity) { if (!isSubject(entity)) return false; if (entity.m_9236_() instanceof ServerLevel) return DomainRegistry.isSuppressedBy(entity, DomainRegistry.Kind.VOID); return queryClient(entity); }
    /**
     * Only living players that fail m_5833_, and living Enemy entities, can be suppressed.
     */
    private static boolean isSubject(LivingEntity entity) { return entity.m_6084_() && (entity instanceof Player || entity instanceof Enemy) && !(entity instanceof Player player && player.m_5833_()); }
    /**
     * A cache hit needs an exact match on the stored value. The scan stops at the first domain
     * that affects the entity. A false result is cached too, so an unaffected entity is scanned at
     * most once per value.
     */
    private static synchronized boolean queryClient(LivingEntity entity) { long tick = entity.m_9236_().m_46467_(); Decision cached = CLIENT_CACHE.get(entity); if (cached != null && cached.tick == tick) return cached.suppressed; boolean suppressed = false; for (VoidDomainEntity domain : entity.m_9236_().m_45976_(VoidDomainEntity.class, entity.m_20191_().m_82400_(128.0D))) if (domain.affects(entity)) { suppressed = true; break; } CLIENT_CACHE.put(entity, new Decision(tick, suppressed)); return suppressed; }
    /**
     * Non-subjects return here, since isSuppressed rejects them before any lookup.
     */
    @SubscribeEvent public static void tick(LivingEvent.LivingTickEvent event) { LivingEntity entity = event.getEntity(); if (!isSuppressed(entity)) return; entity.m_20256_(Vec3.f_82478_); entity.f_19789_ = 0.0F; entity.m_5810_(); if (entity.m_20159_()) entity.m_8127_(); if (entity instanceof Mob mob) { mob.m_21573_().m_26573_(); mob.m_6862_(false); } if (entity instanceof ServerPlayer sp && sp.f_36096_ != sp.f_36095_) sp.m_6915_(); }
}
