// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_);
    private final Item item;
    private CompoundTag tag;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) { this.item = item; }

    public boolean m_41619_() { return item == Items.f_41852_; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Kept in a map, not in the tag as in Minecraft, so m_41783_ never shows enchantments.
     */
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public boolean m_41793_() { return !enchantments.isEmpty(); }

    public Map<Enchantment, Integer> enchantments() { return enchantments; }

    @Override
    public String toString() { return item.toString(); }
}
