/*
 * Registers one enchantment for each Def in DEFS. Armor defs apply in the four armor slots under
 * the ARMOR category, and the others in the main hand under WEAPON. REGISTERED is built in the
 * same order as DEFS, so index i links a def to its registry entry. levelOf relies on that link to
 * look up a level by tag key.
 */
package com.telrozo.gameplay.enchantment;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** One enchantment per tag key; armor ones count in armor slots, the others in the main hand. */
public final class TelroZoEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "telrozo");

    public record Def(String tagKey, boolean armor) {}

    /**
     * The order matters: index 0 is revive and index 1 is stun, both here and in REGISTERED.
     */
    public static final List<Def> DEFS = List.of(new Def("revive", true), new Def("stun", false));

    /**
     * Built when the class initializes. Each supplier runs create only once the registry event
     * fires.
     */
    private static final List<RegistryObject<Enchantment>> REGISTERED = DEFS.stream()
            .map(def -> ENCHANTMENTS.register(def.tagKey(), () -> create(def)))
            .toList();

    private TelroZoEnchantments() {}

    private static Enchantment create(Def def) {
        // Both branches use the RARE rarity; only the category and the slots differ.
        return def.armor()
                ? new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {}
                : new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[] {EquipmentSlot.MAINHAND}) {};
    }

    /** The stack's level of the key's enchantment; 0 for an unknown key or an empty stack. */
    public static int levelOf(ItemStack stack, String tagKey) {
        // A linear search by key. For example, "stun" matches at i = 1 and uses REGISTERED.get(1).
        for (int i = 0; i < DEFS.size(); i++) {
            if (DEFS.get(i).tagKey().equals(tagKey)) {
                // A null stack gives 0 only for a known key. REGISTERED.get(i).get() needs the
                // entry to exist, so this works only after registration.
                return stack == null ? 0 : EnchantmentHelper.m_44843_(REGISTERED.get(i).get(), stack);
            }
        }
        return 0;
    }
}
