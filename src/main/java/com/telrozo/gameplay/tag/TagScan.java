/*
 * Checks a single item stack, or each slot of a player's inventory in index order, for a marker
 * read with m_128471_ from the stack's CompoundTag. The marker can sit under the given key or
 * under its legacy alias from TelrozoChannels. Null stacks, stacks rejected by m_41619_ and stacks
 * without a tag count as absent.
 */
package com.telrozo.gameplay.tag;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TagScan {

    private TagScan() {
    }

    public static boolean hasTag(ItemStack stack, String tag) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        CompoundTag nbt = stack.m_41783_();
        if (nbt == null) {
            return false;
        }
        if (nbt.m_128471_(tag)) {
            return true;
        }
        String legacy = TelrozoChannels.legacyAlias(tag);
        return legacy != null && nbt.m_128471_(legacy);
    }

    public static boolean hasItemTag(Player player, String tag) {
        if (player == null) {
            return false;
        }
        Inventory inventory = player.m_150109_();
        // Stops at the first matching slot.
        for (int i = 0; i < inventory.m_6643_(); ++i) {
            if (hasTag(inventory.m_8020_(i), tag)) {
                return true;
            }
        }
        return false;
    }
}
