/*
 * Runs at the lowest priority, after other subscribers have edited the list. For an explosion
 * whose m_253049_ value is a PurpleOrbEntity, it hands the affected entities to the orb, then
 * empties the list, so later processing of this detonation receives no entities.
 */
package com.telrozo.spell.orb;

import com.telrozo.entity.orb.PurpleOrbEntity;

import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo") public final class PurpleExplosionEvents { private PurpleExplosionEvents() {} @SubscribeEvent(priority = EventPriority.LOWEST) public static void detonate(ExplosionEvent.Detonate event) { if (event.getExplosion().m_253049_() instanceof PurpleOrbEntity orb) { orb.strikeExplosionTargets(event.getAffectedEntities()); event.getAffectedEntities().clear(); } } }
