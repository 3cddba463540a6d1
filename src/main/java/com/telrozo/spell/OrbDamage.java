/*
 * Routes spell damage and mana drain through optional static hooks installed from elsewhere; apply
 * drops non-positive amounts, targets failing m_6084_, and hits on the owner, before any hook or
 * default damage runs.
 */
package com.telrozo.spell;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class OrbDamage {
    public interface Hook { boolean hurt(LivingEntity target, Entity direct, @Nullable LivingEntity owner, float amount, String spellId); }
    public interface ManaHook { boolean drain(LivingEntity caster, int amount); }
    private static Hook hook; private static ManaHook manaHook;
    public static void setHook(Hook value) { hook = value; }
    public static void setManaHook(ManaHook value) { manaHook = value; }
    private OrbDamage() {}
    /**
     * With no mana hook installed this reports false, so a caster can never drain mana
     * successfully.
     */
    public static boolean drainMana(LivingEntity caster, int amount) { return manaHook != null && manaHook.drain(caster, amount); }
    public static void apply(LivingEntity target, Entity direct, @Nullable LivingEntity owner, float amount, String spellId) {
        if (amount <= 0f || !target.m_6084_() || (owner != null && target == owner)) return;
        // A hook returning true has handled the hit and default damage is skipped; returning
        // false, or no hook, falls through to damage built from direct and owner.
        if (hook != null && hook.hurt(target, direct, owner, amount, spellId)) return;
        target.m_6469_(target.m_269291_().m_269104_(direct, owner), amount);
    }
}
