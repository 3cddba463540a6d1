/*
 * Startup tests drive a dedicated server through Console with scripted commands and check its
 * printed output. The first test covers registry listings, spell costs, entity lists and the
 * replies to a bad summon and an unknown command. It also runs a probe inside the server to
 * confirm that no class from the client packages was loaded. The second test checks that a void
 * domain keeps a zombie inside its radius in place while a zombie outside moves.
 */
package com.telrozo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void serverRegistersTheModAndRunsCommands() {
        // Commands run in order, so entity ids follow the spawns. The bad summon and the unknown
        // command sit between the two list commands, so the second list shows the console kept
        // going after the errors.
        String out = Console.server("summon telrozo:void_domain 0 64 0", "summon minecraft:zombie 3 64 0", "list",
                "summon telrozo:nothing 0 64 0", "dance", "list", Console.probe(NoClientClasses.class));
        // The closing bracket pins the last entry, so the list must end with judgment_domain, and
        // the entries must appear in exactly this order.
        assertTrue(out.contains("telrozo:conflagration, telrozo:blue_orb, telrozo:red_orb, telrozo:purple_orb, telrozo:orb_shard, "
                + "telrozo:void_domain, telrozo:shingan_domain, telrozo:shingan_decor, telrozo:judgment_domain]"), out);
        assertTrue(out.contains("telrozo:he_explode, telrozo:conflagration_breakthrough, telrozo:void_air_friction, telrozo:void_dong, telrozo:judgment_gavel]"), out);
        assertTrue(out.contains("telrozo:mote_shard, telrozo:mote_spark") && out.contains("telrozo:mote_ember]"), out);
        assertTrue(out.contains("telrozo:made_in_heaven]") && out.contains("[registry] enchantments: [telrozo:revive, telrozo:stun]"), out);
        assertTrue(out.contains("spell telrozo:purple: mana 100, cooldown 1800 ticks") && out.contains("spell telrozo:shingan: mana 80, cooldown 2400 ticks")
                && out.contains("spell telrozo:deadly_sentencing: mana 60, cooldown 2400 ticks")
                && out.contains("spell telrozo:eternal_conflagration: mana 100, cooldown 3600 ticks"), out);
        // Positions print to two decimals, so a summon at 0 64 0 reads (0.00, 64.00, 0.00).
        assertTrue(out.contains("telrozo:void_domain id 2 at (0.00, 64.00, 0.00)") && out.contains("minecraft:zombie id 3"), out);
        assertTrue(out.contains("Unknown entity type telrozo:nothing") && out.contains("Unknown command dance"), out);
        // The earlier index is smaller than the last one only if the zombie line appears in both
        // list outputs.
        assertTrue(out.indexOf("minecraft:zombie id 3") < out.lastIndexOf("minecraft:zombie id 3"), "console went on: " + out);
        assertTrue(out.contains("[probe] no client class loaded"), out);
    }

    @Test
    void mixinHoldsAZombieInsideTheVoidWhileOneOutsideWalks() {
        // The player stands inside the void's radius of 40, both zombies within their 16-block reach of them.
        String out = Console.server("summon telrozo:void_domain 0 64 0", "tp 38 64 0", "summon minecraft:zombie 30 64 0",
                "summon minecraft:zombie 50 64 0", "tick 20", "list");
        // Zombie 3 is 30 blocks from the domain at the origin, inside 40, and after 20 ticks it
        // must still be exactly at its spawn point.
        assertTrue(out.contains("minecraft:zombie id 3 at (30.00, 64.00, 0.00)"), out);
        // Zombie 4 is 50 blocks out, beyond the radius, so after 20 ticks it must no longer report
        // its spawn position.
        assertFalse(out.contains("minecraft:zombie id 4 at (50.00, 64.00, 0.00)"), out);
    }

    public static final class NoClientClasses extends Console.Probe {
        @Override
        protected Object run() {
            // The probe's class loader is cast to the test host's GameLoader, which can report
            // whether a class was loaded.
            GameLoader loader = (GameLoader) getClass().getClassLoader();
            // Walks every .class file under both client package directories in each game root and
            // returns the first one the loader has loaded.
            for (Path root : GameLoader.gameRoots()) {
                for (String dir : List.of("com/telrozo/client", "com/telrozo/voiddomain/client")) {
                    // A root without the directory is skipped instead of failing the walk.
                    if (!Files.isDirectory(root.resolve(dir))) continue;
                    try (Stream<Path> files = Files.walk(root.resolve(dir))) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                            // A relative path such as com/telrozo/client/X.class becomes the
                            // binary name com.telrozo.client.X.
                            String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
                            if (loader.isLoaded(name)) return "loaded " + name;
                        }
                    } catch (IOException e) {
                        // run() cannot declare IOException, so a walk failure is rethrown
                        // unchecked.
                        throw new UncheckedIOException(e);
                    }
                }
            }
            // The first startup test looks for exactly this text.
            return "no client class loaded";
        }
    }
}
