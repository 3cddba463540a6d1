// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** 36 main slots, then 4 armor slots (feet to head), then the offhand. */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    public int f_35977_;

    public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }

    public int m_6643_() { return slots.length; }

    public ItemStack m_8020_(int index) { return slots[index]; }

    public void m_6836_(int index, ItemStack stack) { slots[index] = stack; }

    public ItemStack m_36056_() { return slots[f_35977_]; }
}
