package com.telrozo.entity.domain;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ties domains to their owner so they cannot outlive the entity that made them.
 *
 * <ul>
 *   <li>Owner death -> close the owner's domain(s) and clear the void health penalty.</li>
 *   <li>Owner logout / dimension change / server stop -> close with a matching reason.</li>
 *   <li>Joining a level -> reattach the void health penalty to the player.</li>
 *   <li>Respawn clone after death -> clear the void health penalty on the new player.</li>
 *   <li>Level unload -> forget registry state for that level.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "telrozo")
public final class DomainLifecycle {

  /** Optional hook run after all domains are closed on server stop. */
  @Nullable private static Runnable optionalShutdownHook;

  /**
   * Static handlers only; no instances are created.
   */
  private DomainLifecycle() {}

  /** Sets the hook run on server stop. */
  public static void setOptionalShutdownHook(@Nullable Runnable hook) {
    // Replaces any earlier hook; null disables it.
    optionalShutdownHook = hook;
  }

  @SubscribeEvent
  public static void onDeath(LivingDeathEvent event) {
    LivingEntity dead = event.getEntity();
    if (dead == null) return;
    // Void-hit health penalty is cleared on death.
    if (VoidHealthPenalty.hasPenalty(dead)) {
      VoidHealthPenalty.clearOnDeath(dead);
    }
    // Close any domain owned by the dying entity.
    DomainRegistry.closeOwnedBy(dead.m_20148_(), "owner-death");
  }

  @SubscribeEvent
  public static void onJoinLevel(EntityJoinLevelEvent event) {
    // Nothing runs when this level check is true, and only ServerPlayer entities are reattached.
    if (event.getLevel().m_5776_()) return;
    if (event.getEntity() instanceof ServerPlayer player) {
      VoidHealthPenalty.reattach(player);
    }
  }

  @SubscribeEvent
  public static void onClone(PlayerEvent.Clone event) {
    // Clones that are not from a death, such as returning from the End, keep the penalty.
    if (!event.isWasDeath()) return;
    // On respawn, clear the void health penalty on the new player.
    if (event.getEntity() instanceof ServerPlayer np) {
      VoidHealthPenalty.clearOnDeath(np);
    }
  }

  @SubscribeEvent
  public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
    // A null owner id makes closeOwnedBy return without closing anything.
    DomainRegistry.closeOwnedBy(event.getEntity().m_20148_(), "logout");
  }

  @SubscribeEvent
  public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    DomainRegistry.closeOwnedBy(event.getEntity().m_20148_(), "dimension-change");
  }

  @SubscribeEvent
  public static void onLevelUnload(LevelEvent.Unload event) {
    if (event.getLevel() instanceof ServerLevel sl) {
      // The registry is keyed per level, so this evicts the level's domains without closing them.
      DomainRegistry.forgetLevel(sl);
    }
  }

  @SubscribeEvent
  public static void onServerStopping(ServerStoppingEvent event) {
    DomainRegistry.closeAll("server-stopping");
    // Runs after every registered domain has been asked to close; a null hook is skipped.
    if (optionalShutdownHook != null) optionalShutdownHook.run();
  }
}
