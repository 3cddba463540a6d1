/*
 * Runs eternal conflagration with a wither nearby and checks the conflagration's server side. The
 * client message goes out within the first 20 ticks, a second caster in the same level is refused,
 * and the message is sent again when the caster returns from the nether. The test also expects 38
 * impact reports, a hurt and burning wither, an unharmed owner, and the entity gone at age 300. It
 * shares the count helper with PurpleSpellTest.
 */
package com.telrozo.compat.irons;

import static com.telrozo.compat.irons.PurpleSpellTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class EternalConflagrationSpellTest {
    @Test
    void meteorsStrikeOnScheduleSparingTheOwnerAndTheSceneFollowsThePlayer() {
        String out = Console.server("summon minecraft:wither 6 64 6", "cast telrozo:eternal_conflagration", "tick 20",
                Console.probe(SecondCaster.class), "dimension minecraft:the_nether", "tick 1", "dimension minecraft:overworld", "tick 1",
                "tick 277", "list", "tick 1", "list");
        // Only the stretch between "tick 20" and the probe is searched for the first message.
        assertTrue(out.substring(out.indexOf("> tick 20"), out.indexOf("> probe")).contains("[network] telrozo:conflagration message 0"), out);
        // Bob's attempt fails its pre-cast check while Dev's conflagration exists in the level.
        assertTrue(out.contains("[spell] Bob cannot cast telrozo:eternal_conflagration: pre-cast check failed"), "one per level: " + out);
        // From the return to the overworld up to "tick 277", so the resend must come from the trip
        // back.
        String back = out.substring(out.indexOf("> dimension minecraft:overworld"), out.indexOf("> tick 277"));
        assertTrue(back.contains("[network] telrozo:conflagration message 0 (") && back.contains(" to Dev#1"), "resent on return: " + out);
        // Counts explosion reports from conflagration#3 that hurt no one: 38, made up of 36
        // meteors, the giant and its crater.
        assertEquals(38, count(out, "by telrozo:conflagration#3: 0 hurt"), "36 meteors, the giant and its crater: " + out);
        assertTrue(out.contains("minecraft:wither#2 took") && out.contains("from indirect_magic by telrozo:conflagration#3 of Dev#1"), out);
        // No hurt line for Dev#1 names the conflagration.
        assertFalse(out.lines().anyMatch(l -> l.startsWith("[hurt] Dev#1") && l.contains("telrozo:conflagration")), "owner spared: " + out);
        assertTrue(out.contains("minecraft:wither id 2") && out.contains(" burning"), out);
        String[] lists = out.split("> list");
        // 20 + 1 + 1 + 277 = 299 ticks in, the conflagration is still listed; one tick later, at
        // 300, it is gone.
        assertTrue(lists[1].contains("telrozo:conflagration") && !lists[2].contains("telrozo:conflagration"), "gone at age 300: " + out);
    }

    public static final class SecondCaster extends Console.Probe {
        @Override
        protected Object run() {
            // Bob casts at level 1 from a spellbook and is logged out; the outcome is read from
            // the transcript, not from the return value.
            var bob = server.login("Bob");
            var spell = SpellRegistry.REGISTRY.getValue(new ResourceLocation("telrozo", "eternal_conflagration"));
            spell.attemptInitiateCast(bob, 1, CastSource.SPELLBOOK);
            server.logout(bob);
            return "done";
        }
    }
}
