/*
 * Tests Shingan's domain on a server. The domain must hit the zombie before the villager, raise a
 * linked ring of decor, and count one attack per entity inside it. It must then close together
 * with its decor. It must keep firing after being saved and reloaded, and it must pace its attacks
 * over its duration. The probes read the domain and decor entities straight from the level.
 */
package com.telrozo.compat.irons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.entity.domain.ShinganDecorEntity;
import com.telrozo.entity.domain.ShinganDomainEntity;
import com.telrozo.register.TNEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ShinganSpellTest {
    @Test
    void domainAttacksUndeadFirstThenClosesWithItsDecor() {
        // The villager is at x -5 and the zombie at x 5, both 5 ahead. The Ring probe runs after 3
        // ticks, Budget after 253, and the last list after 633.
        String out = Console.server("summon minecraft:villager -5 64 5", "summon minecraft:zombie 5 64 5", "cast telrozo:shingan", "tick 3",
                Console.probe(Ring.class), "tick 250", Console.probe(Budget.class), "tick 380", "list");
        assertTrue(out.contains("telrozo:shingan_decor"), out);
        assertTrue(out.contains("[probe] ring linked"), out);
        // Finds the first mob_projectile text and steps back to the [hurt] that starts its line,
        // giving the first projectile hit.
        String firstShot = out.substring(out.lastIndexOf("[hurt]", out.indexOf("from mob_projectile")));
        assertTrue(firstShot.startsWith("[hurt] minecraft:zombie#3"), "undead first: " + out);
        assertTrue(out.contains("[death] minecraft:villager#2 died (mob_projectile"), "projectiles fly and hurt: " + out);
        // 32 with two mobs inside, where the reload test gets 31 with one wither, which is one
        // more per entity.
        assertTrue(out.contains("[probe] budget 32"), "one more attack per entity counted: " + out);
        String last = out.substring(out.lastIndexOf("> list"));
        // 633 ticks after the cast, neither the domain nor its decor is listed.
        assertTrue(!last.contains("shingan_domain") && !last.contains("shingan_decor"), "closed 30 ticks after its duration: " + out);
    }

    @Test
    void savedAndLoadedDomainGoesOn() {
        String out = Console.server("summon minecraft:wither 5 64 5", "cast telrozo:shingan", "tick 60", Console.probe(Reload.class), "tick 60",
                Console.probe(Budget.class));
        // The domain is saved and reloaded after 60 ticks and must report age 58.
        assertTrue(out.contains("[probe] reloaded at age 58"), out);
        assertTrue(out.contains("[probe] budget 31, fired "), out);
        // 25 is the length of "[probe] budget 31, fired ", so the remainder of that line is the
        // fired count.
        String fired = out.substring(out.indexOf("[probe] budget 31, fired ") + 25).lines().findFirst().orElseThrow();
        // More than 2 attacks fired by the end of the 60 ticks after the reload.
        assertTrue(Integer.parseInt(fired) > 2, "attacks went on after the reload: " + out);
    }

    @Test
    void attacksArePacedOverTheDuration() {
        String out = Console.server(Console.probe(Pacing.class));
        // 4 base attacks plus the one wither give 5; the first shot comes at age 10, the domain
        // never fires twice in one tick, and the dome with no one inside fires none.
        assertTrue(out.contains("[probe] fired 5 of 5 from age 10, one a tick at most; empty dome fired 0"), out);
    }

    /** A 100-tick domain with 4 base attacks and a wither inside, and one of another owner with no one inside. */
    public static final class Pacing extends Console.Probe {
        @Override
        protected Object run() {
            ShinganDomainEntity domain = new ShinganDomainEntity(level(), player, 100, 10.0F, 4);
            // The villager serves only as owner of the second dome; it is placed at (100, 64, 100)
            // but, unlike the others, never passed to m_7967_.
            var hermit = EntityType.VILLAGER.m_20615_(level());
            hermit.m_6034_(100, 64, 100);
            ShinganDomainEntity empty = new ShinganDomainEntity(level(), hermit, 100, 10.0F, 4);
            level().m_7967_(domain);
            level().m_7967_(empty);
            var wither = EntityType.WITHER.m_20615_(level());
            // Inside the first dome at (3, 64, 3); the second dome is built at its owner's
            // far-away spot.
            wither.m_6034_(3, 64, 3);
            level().m_7967_(wither);
            int first = -1, fired = 0;
            boolean twice = false;
            // One server tick per age from 1 to 100. The loop records the first age at which the
            // count rose and whether any single tick raised it by more than one.
            for (int age = 1; age <= 100; age++) {
                server.tick();
                if (domain.attacksFired() > fired) {
                    twice |= domain.attacksFired() > fired + 1;
                    if (first < 0) first = age;
                    fired = domain.attacksFired();
                }
            }
            return "fired " + fired + " of " + domain.attackBudget() + " from age " + first + (twice ? ", twice in a tick" : ", one a tick at most")
                    + "; empty dome fired " + empty.attacksFired();
        }
    }

    public static final class Ring extends Console.Probe {
        @Override
        protected Object run() {
            int raised = 0;
            for (Entity e : level().entities()) {
                // Decor of variant 2 counts as raised; the first one whose ropeEnd().m_82556_() is
                // 0 is reported as unlinked at once.
                if (e instanceof ShinganDecorEntity d && d.variant() == 2) {
                    raised++;
                    if (d.ropeEnd().m_82556_() == 0) return "unlinked " + d;
                }
            }
            // A ring needs at least two raised pieces.
            return raised > 1 ? "ring linked" : "only " + raised + " raised";
        }
    }

    public static final class Budget extends Console.Probe {
        @Override
        protected Object run() {
            for (Entity e : level().entities()) {
                // Reports the first domain found in the level.
                if (e instanceof ShinganDomainEntity d) return "budget " + d.attackBudget() + ", fired " + d.attacksFired();
            }
            return "no domain";
        }
    }

    /** Saves the domain as a chunk would, drops it and loads the save into a new entity. */
    public static final class Reload extends Console.Probe {
        @Override
        protected Object run() {
            for (Entity e : level().entities()) {
                if (e instanceof ShinganDomainEntity old) {
                    // The tag is written before the old entity is forgotten and removed as
                    // UNLOADED_TO_CHUNK, so it holds the domain's state just before the drop.
                    CompoundTag tag = old.m_20240_(new CompoundTag());
                    level().forget(old);
                    old.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
                    // A new entity of the registered type reads the tag through m_20258_ before it
                    // is added, as a chunk load would do.
                    ShinganDomainEntity loaded = TNEntities.SHINGAN_DOMAIN.get().m_20615_(level());
                    loaded.m_20258_(tag);
                    level().m_7967_(loaded);
                    // It must come back at (0.5, 64, 0.5), where it was cast.
                    assertEquals(new Vec3(0.5, 64, 0.5), loaded.m_20182_());
                    return "reloaded at age " + (int) loaded.visualAge(0);
                }
            }
            return "no domain";
        }
    }
}
