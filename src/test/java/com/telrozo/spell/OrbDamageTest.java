/*
 * Drives OrbDamage through server-console probes. Hit applies orb damage three times, and the test
 * reads the hurt lines. Hooks installs a damage hook and a mana hook, then reports what drainMana
 * answered, which calls reached the hook, and the villager's health. The expected strings carry
 * the contract: orb damage is logged as indirect_magic, with the orb as the direct source and the
 * player as the owner.
 */
package com.telrozo.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class OrbDamageTest {
    @Test
    void orbHitsAsIndirectMagicOfItsOwner() {
        String out = Console.server("summon minecraft:villager 3 64 0", "summon minecraft:zombie 5 64 0", Console.probe(Hit.class));
        // From 20 health, the 6-point hit leaves 14.
        assertTrue(out.contains("[hurt] minecraft:villager#2 took 6.00 from indirect_magic by minecraft:zombie#3 of Dev#1, health 14.00/20.00"), out);
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
        // counts every hurt line. Exactly one means the hit on the owner itself and the ownerless
        // zero-damage hit logged nothing.
        assertEquals(1, out.split("\\[hurt]", -1).length - 1, "none on the owner, none of 0: " + out);
    }

    @Test
    void hooksTakeOverHitsAndMana() {
        String out = Console.server("summon minecraft:villager 3 64 0", Console.probe(Hooks.class));
        assertTrue(out.contains("[probe] mana false true false; hooked [2 1 1 5.0 handled, 2 1 1 4.0 declined], health 16.0"), out);
    }

    public static final class Hit extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity villager = (LivingEntity) level().m_6815_(2), orb = (LivingEntity) level().m_6815_(3);
            OrbDamage.apply(villager, orb, player, 6f, "telrozo:purple");
            // Target and owner are the same player here, and no hurt line is expected for it.
            OrbDamage.apply(player, orb, player, 6f, "telrozo:purple");
            // No owner and zero damage, also expected to log nothing.
            OrbDamage.apply(villager, orb, null, 0f, "telrozo:purple");
            return "hit";
        }
    }

    /** A hook that handles the spell "handled" only; a mana hook that grants up to 50. */
    public static final class Hooks extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity villager = (LivingEntity) level().m_6815_(2), dead = EntityType.ZOMBIE.m_20615_(level());
            String mana = "mana " + OrbDamage.drainMana(player, 10);
            List<String> calls = new ArrayList<>();
            // For each call it receives, the hook records the target, direct and owner ids, the
            // amount and the spell. List add always returns true, so the hook's answer depends
            // only on whether the spell is named handled.
            OrbDamage.setHook((target, direct, owner, amount, spell) ->
                    calls.add(target.m_19879_() + " " + direct.m_19879_() + " " + owner.m_19879_() + " " + amount + " " + spell) && spell.equals("handled"));
            // The mana hook grants only this player and only up to 50, so later drains of 30 and
            // 80 are expected true and false. The first false in the expected line comes from the
            // drain taken before any hook was set.
            OrbDamage.setManaHook((caster, amount) -> caster == player && amount <= 50);
            OrbDamage.apply(villager, player, player, 5f, "handled");
            // The expected health of 16.0 is 20 minus the 4 of the declined hit; the 5-point
            // handled hit is taken over by the hook and never reaches the villager.
            OrbDamage.apply(villager, player, player, 4f, "declined");
            // A negative amount is expected to reach neither the hook nor the health, since the
            // hooked list holds only two entries.
            OrbDamage.apply(villager, player, player, -1f, "handled");
            // After m_21153_(0), this zombie's hit is also expected to be absent from the hooked
            // list.
            dead.m_21153_(0);
            OrbDamage.apply(dead, player, player, 5f, "handled");
            return mana + " " + OrbDamage.drainMana(player, 30) + " " + OrbDamage.drainMana(player, 80) + "; hooked " + calls + ", health " + villager.m_21223_();
        }
    }
}
