/*
 * Checks TagScan's lookups of a boolean key in item data, on a single stack and across the
 * player's inventory, with muryokusho as an alias of stun.
 */
package com.telrozo.gameplay.tag;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TagScanTest {
    @Test
    void inventoryItemsByKeyOrLegacyAlias() {
        String out = Console.server(Console.probe(Scan.class));
        // A null player, a key set to false, a stack without data and the empty stack all give
        // false, as does revive asked through the alias.
        assertTrue(out.contains("[probe] stun false true, revive false, nobody false; legacy true, revive by alias false, "
                + "false flag false, no data false, empty false"), out);
    }

    static ItemStack sword(String key, boolean value) {
        ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);
        // Writes the key into the stack's data as a boolean.
        stack.m_41784_().m_128379_(key, value);
        return stack;
    }

    public static final class Scan extends Console.Probe {
        @Override
        protected Object run() {
            // Read before the sword goes into slot 20, so the pair "false true" shows the
            // inventory scan finds it there.
            boolean before = TagScan.hasItemTag(player, "stun");
            player.m_150109_().m_6836_(20, sword("stun", true));
            return "stun " + before + " " + TagScan.hasItemTag(player, "stun") + ", revive " + TagScan.hasItemTag(player, "revive")
                    + ", nobody " + TagScan.hasItemTag(null, "stun") + "; legacy " + TagScan.hasTag(sword("muryokusho", true), "stun")
                    + ", revive by alias " + TagScan.hasTag(sword("muryokusho", true), "revive") + ", false flag " + TagScan.hasTag(sword("stun", false), "stun")
                    + ", no data " + TagScan.hasTag(new ItemStack(Items.DIAMOND_SWORD), "stun") + ", empty " + TagScan.hasTag(ItemStack.f_41583_, "stun");
        }
    }
}
