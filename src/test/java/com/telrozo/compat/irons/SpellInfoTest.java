/*
 * Checks that each registered spell's unique info renders as translated text. The Info probe walks
 * the whole spell registry at level 1 for the player and prints one line per spell, and the test
 * looks for four spells' expected lines in that output.
 */
package com.telrozo.compat.irons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.Test;

class SpellInfoTest {
    @Test
    void uniqueInfoRendersWithTheLangFile() {
        String out = Console.server(Console.probe(Info.class));
        assertTrue(out.contains("telrozo:purple [Mana: 100, Damage: 40, Blast radius: 10 blocks, Breaks terrain: true]"), out);
        assertTrue(out.contains("telrozo:shingan [Mana: 80, Duration: 30 s, Radius: 24 blocks, Attacks: 30]"), out);
        assertTrue(out.contains("telrozo:deadly_sentencing [Mana: 60, Range: 24 blocks, Innocents are acquitted;"), out);
        assertTrue(out.contains("telrozo:eternal_conflagration [Radius: 40 blocks, Breaks terrain: true]"), out);
    }

    public static final class Info extends Console.Probe {
        @Override
        protected Object run() {
            StringBuilder all = new StringBuilder();
            // Each line is the registry key, a space, then the list of component strings, so a
            // spell prints as "key [a, b]"; the deadly_sentencing check matches only a prefix of
            // its line.
            SpellRegistry.REGISTRY.getEntries().forEach(e -> all.append(e.getKey()).append(' ')
                    .append(e.getValue().getUniqueInfo(1, player).stream().map(MutableComponent::getString).toList()).append('\n'));
            return all;
        }
    }
}
