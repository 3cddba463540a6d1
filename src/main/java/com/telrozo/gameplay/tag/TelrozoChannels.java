/*
 * Tracks, for each key in TelroZoTags.KEYS, whether a living entity carries it through two
 * channels: NBT markers (entity tags, persistent data and equipped item NBT) and enchantments on
 * equipped items. Each key's list position is its bit in the int masks of a per-entity Snapshot.
 * snapshot rebuilds that Snapshot when the world tick, entity tick count or side changes, and
 * reuses it otherwise. mask, has and level read these snapshots, while itemMask and itemLevel test
 * one stack directly without caching. invalidate and clean drop an entity from both caches so that
 * its next query rebuilds.
 */
package com.telrozo.gameplay.tag;

import com.telrozo.gameplay.enchantment.TelroZoEnchantments;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class TelrozoChannels {

    public static final int NBT = 0;
    public static final int ENCHANT = 1;

    /**
     * bit(NBT) is 1 and bit(ENCHANT) is 2, so a mask of 3 means both channels.
     */
    public static final int NBT_BIT = 1 << NBT;
    public static final int ENCHANT_BIT = 1 << ENCHANT;

    private static final Map<String, String> LEGACY_ALIAS = Map.of("stun", "muryokusho");

    private static final EquipmentSlot[] SLOTS = EquipmentSlot.values();
    private static final String[] KEYS;
    private static final String[] LEGACY_KEYS;
    private static final int KEY_COUNT;
    private static final Map<String, Integer> INDEX = new HashMap<>();
    private static final Map<String, Integer> LEGACY_INDEX = new HashMap<>();

    static {
        // Builds forward and legacy lookups from the key list order. A legacy name maps to the
        // same index as its current key, so either spelling sets the same bit.
        List<String> keys = TelroZoTags.KEYS;
        KEY_COUNT = keys.size();
        KEYS = keys.toArray(new String[0]);
        LEGACY_KEYS = new String[KEY_COUNT];
        for (int i = 0; i < KEY_COUNT; i++) {
            INDEX.put(KEYS[i], i);
            LEGACY_KEYS[i] = LEGACY_ALIAS.get(KEYS[i]);
            if (LEGACY_KEYS[i] != null) {
                LEGACY_INDEX.put(LEGACY_KEYS[i], i);
            }
        }
    }

    // Per-entity tag state, recomputed at most once per game tick.
    private static final class Snapshot {
        long tick = Long.MIN_VALUE;
        int entityTicks;
        boolean clientSide;
        int nbtMask;
        int enchMask;
        int[] levels;
    }

    /**
     * When a new entity arrives at 4096 entries, the whole cache is cleared and snapshots are
     * rebuilt on next use. Each side has its own cache: in single player the client and server
     * threads ask for entities with the same UUID at once.
     */
    private static final Map<UUID, Snapshot> CACHE = new ConcurrentHashMap<>();
    private static final Map<UUID, Snapshot> CLIENT_CACHE = new ConcurrentHashMap<>();
    private static final int CACHE_LIMIT = 4096;

    private TelrozoChannels() {
    }

    public static int bit(int channel) {
        return 1 << channel;
    }

    public static String legacyAlias(String key) {
        return key == null ? null : LEGACY_ALIAS.get(key);
    }

    public static int mask(LivingEntity entity, String key) {
        if (entity == null) return 0;
        int idx = indexOf(key);
        if (idx < 0) return 0;
        Snapshot s = snapshot(entity);
        int m = 0;
        // Example: a key at index 3 with nbtMask 0b1000 and enchMask 0 gives NBT_BIT, which is 1.
        if (((s.nbtMask >>> idx) & 1) != 0) {
            m |= NBT_BIT;
        }
        if (((s.enchMask >>> idx) & 1) != 0) {
            m |= ENCHANT_BIT;
        }
        return m;
    }

    public static boolean has(LivingEntity entity, String key) {
        return mask(entity, key) != 0;
    }

    public static boolean has(LivingEntity entity, String key, int channel) {
        return (mask(entity, key) & bit(channel)) != 0;
    }

    public static int level(LivingEntity entity, String key) {
        if (entity == null) return 0;
        int idx = indexOf(key);
        if (idx < 0) return 0;
        Snapshot s = snapshot(entity);
        // Only enchantment levels count, so a key present solely as an NBT marker reports level 0.
        // levels stays null until some enchantment is found.
        if (((s.enchMask >>> idx) & 1) == 0) return 0;
        int[] lv = s.levels;
        return lv == null ? 0 : lv[idx];
    }

    public static int itemMask(ItemStack stack, String key) {
        if (stack == null || stack.m_41619_()) return 0;
        int idx = indexOf(key);
        if (idx < 0) return 0;
        int m = 0;
        CompoundTag nbt = stack.m_41783_();
        // Same marker test as markerMask, but on one stack and only for the requested key and its
        // legacy alias.
        if (nbt != null && (nbt.m_128471_(KEYS[idx]) || (LEGACY_KEYS[idx] != null && nbt.m_128471_(LEGACY_KEYS[idx])))) {
            m |= NBT_BIT;
        }
        if (stack.m_41793_() && TelroZoEnchantments.levelOf(stack, key) > 0) {
            m |= ENCHANT_BIT;
        }
        return m;
    }

    public static int itemLevel(ItemStack stack, String key) {
        return TelroZoEnchantments.levelOf(stack, key);
    }

    public static void invalidate(LivingEntity entity) {
        if (entity != null) clean(entity.m_20148_());
    }

    public static void clean(UUID id) {
        if (id != null) {
            CACHE.remove(id);
            CLIENT_CACHE.remove(id);
        }
    }

    private static int indexOf(String key) {
        if (key == null) return -1;
        Integer idx = INDEX.get(key);
        return idx == null ? -1 : idx;
    }

    private static Snapshot snapshot(LivingEntity entity) {
        UUID id = entity.m_20148_();
        long tick = entity.m_9236_().m_46467_();
        int entityTick = entity.f_19797_;
        boolean clientSide = entity.m_9236_().f_46443_;
        Map<UUID, Snapshot> cache = clientSide ? CLIENT_CACHE : CACHE;
        Snapshot s = cache.get(id);
        // Reuse needs the same world tick and the same entity tick count, so a snapshot is rebuilt
        // at most once per tick per side.
        if (s != null && s.tick == tick && s.entityTicks == entityTick && s.clientSide == clientSide) {
            return s;
        }
        // Only a new entry can trigger the size limit. An existing snapshot is reset and refilled
        // in place and keeps its levels array.
        if (s == null) {
            if (cache.size() >= CACHE_LIMIT) cache.clear();
            s = new Snapshot();
            cache.put(id, s);
        }
        s.tick = tick;
        s.entityTicks = entityTick;
        s.clientSide = clientSide;
        s.nbtMask = 0;
        s.enchMask = 0;
        if (s.levels != null) Arrays.fill(s.levels, 0);
        // Entity tags, optionally prefixed with "+"
        for (String tag : entity.m_19880_()) {
            // A leading plus is stripped, so "+stun" and "stun" both set the bit at stun's index.
            String key = tag.startsWith("+") ? tag.substring(1) : tag;
            Integer idx = INDEX.get(key);
            if (idx == null) idx = LEGACY_INDEX.get(key);
            if (idx != null) s.nbtMask |= 1 << idx;
        }
        s.nbtMask |= markerMask(entity.getPersistentData());
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack;
            // A slot whose lookup throws is skipped, and the rest of the snapshot is still built.
            try {
                stack = entity.m_6844_(slot);
            } catch (Exception e) {
                continue;
            }
            if (stack.m_41619_()) continue;
            s.nbtMask |= markerMask(stack.m_41783_());
            if (stack.m_41793_()) scanEnchantments(stack, slot, s);
        }
        return s;
    }

    private static int markerMask(CompoundTag nbt) {
        if (nbt == null || nbt.m_128456_()) return 0;
        int m = 0;
        for (String key : nbt.m_128431_()) {
            Integer idx = INDEX.get(key);
            if (idx == null) idx = LEGACY_INDEX.get(key);
            // A key sets its bit only when it is recognised and m_128471_ also returns true for
            // it.
            if (idx != null && nbt.m_128471_(key)) m |= 1 << idx;
        }
        return m;
    }

    // Armor enchantments count only in armor slots, the others only in the main hand.
    private static void scanEnchantments(ItemStack stack, EquipmentSlot slot, Snapshot s) {
        boolean armorSlot = slot.m_254934_();
        if (!armorSlot && slot != EquipmentSlot.MAINHAND) return;
        for (TelroZoEnchantments.Def def : TelroZoEnchantments.DEFS) {
            if (def.armor() != armorSlot) continue;
            int lv;
            try {
                // A failing level lookup skips only that definition.
                lv = TelroZoEnchantments.levelOf(stack, def.tagKey());
            } catch (Exception e) {
                continue;
            }
            if (lv <= 0) continue;
            int idx = indexOf(def.tagKey());
            if (idx < 0) continue;
            s.enchMask |= 1 << idx;
            if (s.levels == null) s.levels = new int[KEY_COUNT];
            // The highest level across slots wins: level 2 on one armor piece and level 4 on
            // another store 4.
            if (lv > s.levels[idx]) s.levels[idx] = lv;
        }
    }
}
