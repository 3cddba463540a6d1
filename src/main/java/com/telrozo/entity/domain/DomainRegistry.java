package com.telrozo.entity.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Per-level, server-side registry of active domains.
 *
 * <p>Answers control/suppression queries and closes domains. The controlled-entity view is a
 * cached map used by {@link #controllingDomain(Entity)}, rebuilt at most once per level tick;
 * the same rebuild prunes domains whose entity is gone.
 */
public final class DomainRegistry {
  private DomainRegistry() {}

  /** Kind of domain. */
  public enum Kind {
    VOID,
    JUDGMENT,
    SHINGAN
  }

  /** Contract a domain implements to integrate with control and lifecycle. */
  public interface Domain {
    Kind domainKind();

    /**
     * Owner's UUID. May be null; then registering the domain supersedes no earlier domain.
     */
    @Nullable
    UUID domainOwnerId();

    Entity domainEntity();

    long domainSeq();

    void setDomainSeq(long seq);

    /** Whether this domain suppresses the entities it controls. */
    boolean domainSuppressesControl();

    boolean controlsEntity(LivingEntity entity);

    /** Passes every entity currently controlled by this domain to the sink. */
    void collectControlled(ServerLevel level, Consumer<LivingEntity> sink);

    void closeDomain(String restoreReason);

    boolean domainClosing();
  }

  private static final class LevelState {
    /**
     * Sentinel that forces the next sweep to rebuild; register resets the tick to this value.
     */
    long tick = Long.MIN_VALUE;
    /** Domains in this level; ones whose entity is gone are pruned during the sweep. */
    final List<Domain> domains = new ArrayList<>();
    /** Entity id -> controlling domain. Cleared/rebuilt once per level tick. */
    final Map<Integer, Domain> control = new HashMap<>();
  }

  private static final Map<ResourceKey<Level>, LevelState> LEVELS = new HashMap<>();

  /**
   * Owner UUID -> active domain; registering a new domain by the same owner supersedes (closes)
   * the previous one.
   */
  private static final Map<UUID, Domain> BY_OWNER = new HashMap<>();

  /** All active domains across all levels. */
  private static final List<Domain> ALL = new ArrayList<>();

  /** Domain instance -> level that hosts it. */
  private static final Map<Domain, ResourceKey<Level>> LEVEL_OF = new HashMap<>();

  /** Next sequence number handed to a registered domain. */
  private static long nextSeq = 1L;

  /**
   * Register an active domain. Server-only. If another active domain of the same owner exists,
   * it is closed first with reason {@code superseded-by-<kind>}.
   */
  public static void register(Domain d) {
    if (d.domainEntity().m_9236_().f_46443_) return;
    // Idempotent re-register: skip if already active.
    if (ALL.contains(d)) return;
    UUID owner = d.domainOwnerId();
    if (owner != null) {
      Domain prior = BY_OWNER.get(owner);
      if (prior != null && prior != d) {
        // Close the owner's previous domain before the new one takes its slot.
        prior.closeDomain("superseded-by-" + d.domainKind());
      }
    }
    // Numbers start at 1 and rise by one per registration across all levels.
    d.setDomainSeq(nextSeq++);
    ALL.add(d);
    if (owner != null) {
      BY_OWNER.put(owner, d);
    }
    LevelState st = state(d.domainEntity().m_9236_());
    LEVEL_OF.put(d, d.domainEntity().m_9236_().m_46472_());
    if (!st.domains.contains(d)) {
      st.domains.add(d);
    }
    // Force a rebuild of the control view on the next query.
    st.tick = Long.MIN_VALUE;
  }

  /** Remove a domain from all registry maps. Safe to call repeatedly. */
  public static void unregister(Domain d) {
    ALL.remove(d);
    UUID owner = d.domainOwnerId();
    if (owner != null) {
      // Only remove if the owner slot still belongs to this domain.
      BY_OWNER.remove(owner, d);
    }
    ResourceKey<Level> key = LEVEL_OF.remove(d);
    LevelState st = key != null ? LEVELS.get(key) : null;
    // Domains never placed in a level, or whose level was forgotten, need no per-level cleanup.
    if (st == null) return;
    st.domains.remove(d);
    // Drops cached entries so queries before the next rebuild stop returning this domain.
    st.control.values().removeIf(x -> x == d);
  }

  /** Close every active domain owned by {@code ownerId}. */
  public static void closeOwnedBy(@Nullable UUID ownerId, String reason) {
    if (ownerId == null) return;
    Domain viaMap = BY_OWNER.get(ownerId);
    if (viaMap != null) viaMap.closeDomain(reason);
    // Also close any other registered domain of this owner.
    for (Domain d : new ArrayList<>(ALL)) {
      if (ownerId.equals(d.domainOwnerId())) {
        d.closeDomain(reason);
      }
    }
  }

  /** Close all domains in a level. */
  public static void closeAllIn(Level level, String reason) {
    LevelState st = LEVELS.get(level.m_46472_());
    if (st == null) return;
    for (Domain d : new ArrayList<>(st.domains)) {
      d.closeDomain(reason);
    }
  }

  /** Close every domain on all levels. */
  public static void closeAll(String reason) {
    for (Domain d : new ArrayList<>(ALL)) {
      d.closeDomain(reason);
    }
  }

  /** Forget a level entirely (level unload). */
  public static void forgetLevel(Level level) {
    // Domains are dropped without closeDomain being called.
    LevelState st = LEVELS.remove(level.m_46472_());
    if (st == null) return;
    // Evict the level's domains from ALL / BY_OWNER / LEVEL_OF as well.
    for (Domain d : new ArrayList<>(st.domains)) {
      ALL.remove(d);
      UUID owner = d.domainOwnerId();
      if (owner != null) BY_OWNER.remove(owner, d);
      LEVEL_OF.remove(d);
    }
    st.domains.clear();
    st.control.clear();
  }

  /** Domain that currently controls this entity, or null. Server thread only. */
  @Nullable
  public static Domain controllingDomain(Entity entity) {
    if (entity == null) return null;
    if (!(entity.m_9236_() instanceof ServerLevel sl)) return null;
    net.minecraft.server.MinecraftServer server = sl.m_7654_();
    // The unsynchronized maps are only read when the server's thread check passes; otherwise null.
    if (!server.m_18695_()) return null;
    LevelState st = sweep(sl);
    Domain d = st.control.get(entity.m_19879_());
    if (d == null) return null;
    // The cache is built once per tick, so a domain that started closing or lost its entity later
    // in that tick is caught here and dropped for this entity only.
    if (d.domainClosing() || d.domainEntity().m_213877_()) {
      st.control.remove(entity.m_19879_());
      return null;
    }
    return d;
  }

  public static boolean isControlled(Entity entity) {
    return controllingDomain(entity) != null;
  }

  public static boolean isSuppressed(Entity entity) {
    Domain d = controllingDomain(entity);
    return d != null && d.domainSuppressesControl();
  }

  public static boolean isSuppressedBy(Entity entity, Kind kind) {
    Domain d = controllingDomain(entity);
    return d != null && d.domainKind() == kind && d.domainSuppressesControl();
  }

  private static LevelState state(Level level) {
    return LEVELS.computeIfAbsent(level.m_46472_(), k -> new LevelState());
  }

  private static LevelState sweep(ServerLevel level) {
    LevelState st = state(level);
    long tick = level.m_46467_();
    // Repeated queries within the same game tick reuse the cached control map.
    if (st.tick == tick) return st;
    st.tick = tick;
    st.control.clear();
    // Prune domains whose entity is removed or dead before rebuilding the control map.
    for (int i = st.domains.size() - 1; i >= 0; i--) {
      Domain d = st.domains.get(i);
      if (d.domainEntity().m_213877_() || !d.domainEntity().m_6084_()) {
        st.domains.remove(i);
        ALL.remove(d);
        LEVEL_OF.remove(d);
        UUID owner = d.domainOwnerId();
        if (owner != null) BY_OWNER.remove(owner, d);
      }
    }
    for (Domain d : st.domains) {
      // Closing domains control nothing, so their entities stay free.
      if (d.domainClosing()) continue;
      // Domains are swept in registration order, so where control overlaps, the latest-registered
      // domain wins the entity.
      d.collectControlled(level, e -> st.control.put(e.m_19879_(), d));
    }
    return st;
  }
}
