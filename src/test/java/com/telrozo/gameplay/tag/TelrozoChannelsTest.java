/*
 * Checks how TelrozoChannels derives a channel's mask and level for an entity or an item from
 * entity tags, persistent-data markers, data on equipped items and enchantments. channels builds a
 * fresh zombie, lets the caller tag or equip it, and prints both channels, so each case starts
 * from nothing. Branches covers legacy keys, slot rules, item-only lookups and the has checks with
 * a tick in between; BothSides calls has on the server and client copies of the player from two
 * threads at once and counts the misses.
 */
package com.telrozo.gameplay.tag;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** A zombie's channels print as "stun mask/level, revive mask/level" (NBT_BIT 1, ENCHANT_BIT 2); revive is for armor, stun for weapons. */
class TelrozoChannelsTest {
    @Test
    void entityChannelsFromTagsMarkersEquipmentAndEnchantments() {
        String out = Console.server(Console.probe(Entities.class));
        // A +stun tag sets only stun's NBT bit at level 0; a revive marker or revive data on an
        // item in the head slot sets only revive's NBT bit; enchantments set bit 2 with the stun
        // sword's level 3 and revive level 2, the higher of feet 2 and chest 1; a false marker
        // counts for nothing.
        assertTrue(out.contains("[probe] tag +stun: 1/0, 0/0; marker: 0/0, 1/0; helmet nbt: 0/0, 1/0; enchanted: 2/3, 2/2; none: 0/0, 0/0"), out);
    }

    @Test
    void legacyAliasSlotRulesItemsAndRefresh() {
        String out = Console.server(Console.probe(Branches.class));
        // muryokusho counts for stun only, whether as a tag or a marker; stun in the offhand or
        // chest and revive in the mainhand count for nothing; item lookups ignore slots, so the
        // stun chestplate gives mask 2, level 2.
        assertTrue(out.contains("[probe] legacy tag 1/0, 0/0; legacy marker 1/0, 0/0; wrong slots 0/0, 0/0; items 1 0 2 2 0 0; "
                + "has true true false false false; next tick false"), out);
    }

    @Test
    void clientAndServerThreadsReadTheSamePlayerApart() {
        String out = Console.client(Console.probe(BothSides.class));
        // No misses across 400,000 reads on two threads means each side's lookup found the tag
        // every time.
        assertTrue(out.contains("[probe] stun lost 0 times"), out);
    }

    static ItemStack item(Item item, String enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        // Adds the telrozo enchantment, looked up by registry name, at the given level.
        stack.m_41663_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("telrozo", enchantment)), level);
        return stack;
    }

    static String channels(Level level, Consumer<LivingEntity> setup) {
        LivingEntity z = EntityType.ZOMBIE.m_20615_(level);
        setup.accept(z);
        // Prints mask/level for stun, then for revive.
        return TelrozoChannels.mask(z, "stun") + "/" + TelrozoChannels.level(z, "stun") + ", " + TelrozoChannels.mask(z, "revive") + "/" + TelrozoChannels.level(z, "revive");
    }

    public static final class Entities extends Console.Probe {
        @Override
        protected Object run() {
            // Named helmet but built as a chestplate and put in the head slot; its revive data
            // still sets revive's NBT bit.
            ItemStack helmet = new ItemStack(Items.DIAMOND_CHESTPLATE);
            helmet.m_41784_().m_128379_("revive", true);
            return "tag +stun: " + channels(level(), z -> z.m_20049_("+stun"))
                    + "; marker: " + channels(level(), z -> z.getPersistentData().m_128379_("revive", true))
                    + "; helmet nbt: " + channels(level(), z -> z.m_8061_(EquipmentSlot.HEAD, helmet))
                    + "; enchanted: " + channels(level(), z -> {
                        z.m_8061_(EquipmentSlot.MAINHAND, item(Items.DIAMOND_SWORD, "stun", 3));
                        z.m_8061_(EquipmentSlot.FEET, item(Items.DIAMOND_CHESTPLATE, "revive", 2));
                        z.m_8061_(EquipmentSlot.CHEST, item(Items.DIAMOND_CHESTPLATE, "revive", 1));
                    })
                    + "; none: " + channels(level(), z -> z.getPersistentData().m_128379_("stun", false));
        }
    }

    /** The server thread and the client's render thread ask for the tagged player at once; both copies carry the UUID. */
    public static final class BothSides extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity local = Minecraft.m_91087_().f_91074_;
            // Both copies are tagged before the other thread starts, so a false read comes from
            // the lookup itself and not from setup.
            player.m_20049_("stun");
            local.m_20049_("stun");
            AtomicInteger lost = new AtomicInteger();
            // The new thread reads the server copy while the probe's own thread reads the client
            // copy at the same time.
            Thread server = new Thread(() -> {
                for (int i = 0; i < 200_000; i++) if (!TelrozoChannels.has(player, "stun")) lost.incrementAndGet();
            });
            server.start();
            for (int i = 0; i < 200_000; i++) if (!TelrozoChannels.has(local, "stun")) lost.incrementAndGet();
            try {
                // Waits for the other thread's count before the total is printed.
                server.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "stun lost " + lost + " times";
        }
    }

    public static final class Branches extends Console.Probe {
        @Override
        protected Object run() {
            // legacy carries only the muryokusho key in its data; chest is a chestplate with stun
            // at level 2.
            ItemStack legacy = new ItemStack(Items.DIAMOND_SWORD), chest = item(Items.DIAMOND_CHESTPLATE, "stun", 2);
            legacy.m_41784_().m_128379_("muryokusho", true);
            String out = "legacy tag " + channels(level(), z -> z.m_20049_("muryokusho"))
                    + "; legacy marker " + channels(level(), z -> z.getPersistentData().m_128379_("muryokusho", true))
                    + "; wrong slots " + channels(level(), z -> {
                        // Each item sits in a slot its channel does not read: stun in offhand or
                        // chest, revive in the mainhand.
                        z.m_8061_(EquipmentSlot.OFFHAND, item(Items.DIAMOND_SWORD, "stun", 3));
                        z.m_8061_(EquipmentSlot.CHEST, item(Items.DIAMOND_CHESTPLATE, "stun", 3));
                        z.m_8061_(EquipmentSlot.MAINHAND, item(Items.DIAMOND_SWORD, "revive", 3));
                    })
                    + "; items " + TelrozoChannels.itemMask(legacy, "stun") + " " + TelrozoChannels.itemMask(legacy, "revive") + " "
                    + TelrozoChannels.itemMask(chest, "stun") + " " + TelrozoChannels.itemLevel(chest, "stun") + " "
                    + TelrozoChannels.itemLevel(chest, "revive") + " " + TelrozoChannels.itemMask(ItemStack.f_41583_, "stun");
            // A stun sword with no data gives only the enchantment bit, so ENCHANT reads true and
            // NBT false.
            player.m_8061_(EquipmentSlot.MAINHAND, item(Items.DIAMOND_SWORD, "stun", 1));
            out += "; has " + TelrozoChannels.has(player, "stun") + " " + TelrozoChannels.has(player, "stun", TelrozoChannels.ENCHANT) + " "
                    + TelrozoChannels.has(player, "stun", TelrozoChannels.NBT) + " " + TelrozoChannels.has(player, "fly") + " " + TelrozoChannels.has(null, "stun");
            // The hand is emptied and one server tick passes before has is asked again.
            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            server.tick();
            return out + "; next tick " + TelrozoChannels.has(player, "stun");
        }
    }
}
