/*
 * Checks the reasons DomainRegistry gives when it closes domains and how it tracks the entities
 * they control. Recording registers itself when constructed and prints a [closed] line with its
 * reason, so the first test can run server commands (dimension change, logout, death, level
 * unload, shutdown) between probes and read which domain closed and why. Names come from a static
 * counter, so the order in which domains are built decides which name each one gets over the whole
 * run. The second test uses a real VoidDomainEntity to see suppression rebuilt each tick.
 */
package com.telrozo.entity.domain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

class DomainRegistryTest {
    @Test
    void ownersLoseTheirDomainsAndUnloadedLevelsForgetThem() {
        // Order matters: OpenTwo builds first and second, each later Open or Unload builds the
        // next name, and the last Open's domain, sixth, is still open when the server stops.
        String out = Console.server(Console.probe(OpenTwo.class), "dimension minecraft:the_nether", "dimension minecraft:overworld",
                Console.probe(Open.class), "logout", "login", Console.probe(Open.class), "kill @p", "respawn",
                Console.probe(Unload.class), Console.probe(Open.class));
        // Opening a JUDGMENT domain for an owner who already has a VOID one closes the older
        // domain, so first closes before any command runs.
        assertTrue(out.contains("[closed] first superseded-by-JUDGMENT"), out);
        assertTrue(out.contains("[closed] second dimension-change"), out);
        assertTrue(out.contains("[closed] third logout"), out);
        assertTrue(out.contains("[closed] fourth owner-death"), out);
        assertTrue(out.contains("[probe] unloaded: fifth controls nothing"), out);
        // The unload drops fifth from the registry without calling closeDomain, so no [closed]
        // line appears for it.
        assertFalse(out.contains("[closed] fifth"), "forgotten, not closed: " + out);
        assertTrue(out.contains("[closed] sixth server-stopping"), out);
    }

    @Test
    void controlIsRebuiltOncePerTickAndEndsWithTheDomain() {
        String out = Console.server(Console.probe(Control.class));
        // Suppression is a per-tick snapshot: a zombie moved out stays suppressed until the next
        // tick rebuilds it, while discarding the domain ends suppression with no tick in between.
        assertTrue(out.contains("[probe] inside true, just left true, next tick false, back true, domain gone false"), out);
    }

    /** A domain on a villager body, owned by the player, that prints why it closes. */
    static final class Recording implements DomainRegistry.Domain {
        /**
         * Six names for the six Recordings the first test builds, in build order.
         */
        static final String[] NAMES = {"first", "second", "third", "fourth", "fifth", "sixth"};
        /**
         * Shared by all instances and never reset, so each new Recording takes the next name.
         */
        static int opened;
        final String name = NAMES[opened++];
        final Entity body;
        final UUID owner;
        final DomainRegistry.Kind kind;
        final LivingEntity controlled;
        /**
         * Guards closeDomain, so a repeated close neither unregisters nor prints a second time.
         */
        boolean closing;
        /**
         * Holds only what setDomainSeq is given and hands it back through domainSeq.
         */
        long seq;

        Recording(ServerLevel level, UUID owner, DomainRegistry.Kind kind) {
            this.owner = owner;
            this.kind = kind;
            body = EntityType.VILLAGER.m_20615_(level);
            controlled = EntityType.ZOMBIE.m_20615_(level);
            level.m_7967_(body);
            level.m_7967_(controlled);
            // Registering in the constructor means building a Recording is enough to open it.
            DomainRegistry.register(this);
        }

        @Override public DomainRegistry.Kind domainKind() { return kind; }
        @Override public UUID domainOwnerId() { return owner; }
        @Override public Entity domainEntity() { return body; }
        @Override public long domainSeq() { return seq; }
        @Override public void setDomainSeq(long value) { seq = value; }
        @Override public boolean domainSuppressesControl() { return true; }
        /**
         * Control covers only the zombie created with this domain.
         */
        @Override public boolean controlsEntity(LivingEntity entity) { return entity == controlled; }
        @Override public void collectControlled(ServerLevel level, Consumer<LivingEntity> sink) { sink.accept(controlled); }
        @Override public boolean domainClosing() { return closing; }

        @Override
        public void closeDomain(String reason) {
            // Returning early on a repeat close keeps the printed reason the first one given.
            if (closing) return;
            closing = true;
            // Unregistering before printing means the registry no longer lists this domain by the
            // time the [closed] line appears.
            DomainRegistry.unregister(this);
            System.out.println("[closed] " + name + " " + reason);
        }
    }

    public static final class OpenTwo extends Console.Probe {
        @Override
        protected Object run() {
            new Recording(level(), player.m_20148_(), DomainRegistry.Kind.VOID);
            // Same owner, second kind: building this JUDGMENT domain supersedes the VOID one built
            // on the line above, and its name, second, is what the probe prints.
            return new Recording(level(), player.m_20148_(), DomainRegistry.Kind.JUDGMENT).name;
        }
    }

    public static final class Open extends Console.Probe {
        @Override
        protected Object run() {
            return new Recording(level(), player.m_20148_(), DomainRegistry.Kind.SHINGAN).name;
        }
    }

    public static final class Unload extends Console.Probe {
        @Override
        protected Object run() {
            Recording fifth = new Recording(level(), player.m_20148_(), DomainRegistry.Kind.VOID);
            // Confirms that the new domain controls its zombie before the unload, so the later
            // false shows the unload removed it.
            boolean before = DomainRegistry.isControlled(fifth.controlled);
            // Posts the level unload event straight onto the Forge bus for the player's level, so
            // the registry reacts as if that level unloaded.
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level()));
            return before && !DomainRegistry.isControlled(fifth.controlled) ? "unloaded: fifth controls nothing" : "still controlling";
        }
    }

    public static final class Control extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity owner = EntityType.VILLAGER.m_20615_(level()), zombie = EntityType.ZOMBIE.m_20615_(level());
            owner.m_6034_(20, 64, 20);
            zombie.m_6034_(24, 64, 20);
            level().m_7967_(owner);
            level().m_7967_(zombie);
            // The domain is owned by the villager at (20, 64, 20); the zombie starts 4 blocks away
            // and is later moved to x 60, 40 blocks away.
            VoidDomainEntity domain = new VoidDomainEntity(level(), owner, 600, 10);
            level().m_7967_(domain);
            // One tick lets the registry build its controlled set before the first query.
            server.tick();
            boolean inside = DomainRegistry.isSuppressed(zombie);
            // No tick follows the move, so the answer still comes from the last snapshot.
            zombie.m_6021_(60, 64, 20);
            boolean justLeft = DomainRegistry.isSuppressed(zombie);
            server.tick();
            boolean next = DomainRegistry.isSuppressed(zombie);
            zombie.m_6021_(24, 64, 20);
            server.tick();
            boolean back = DomainRegistry.isSuppressed(zombie);
            // The domain is discarded and queried with no tick after it.
            domain.m_146870_();
            return "inside " + inside + ", just left " + justLeft + ", next tick " + next + ", back " + back + ", domain gone " + DomainRegistry.isSuppressed(zombie);
        }
    }
}
