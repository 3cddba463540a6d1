/*
 * Checks JudgmentRules.kind and JudgmentTargeting on the server console. Kinds reports the kind of
 * the player and of fresh wither, ender dragon, zombie and villager entities. Targets places two
 * villagers and a spectator named Bob, then asks pick and valid about them. It calls pick again
 * after setting a stone block in front of the player.
 */
package com.telrozo.spell.domain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class JudgmentRulesTest {
    @Test
    void kindsAndTargets() {
        String out = Console.server(Console.probe(Kinds.class), Console.probe(Targets.class));
        // The player is PLAYER, both wither and dragon are BOSS, the zombie is HOSTILE and the
        // villager is INNOCENT.
        assertTrue(out.contains("[probe] PLAYER BOSS BOSS HOSTILE INNOCENT"), out);
        assertTrue(out.contains("[probe] nearest true, self false, too far false, spectator false, in range true, behind a wall null"), out);
    }

    public static final class Kinds extends Console.Probe {
        @Override
        protected Object run() {
            StringBuilder kinds = new StringBuilder(JudgmentRules.kind(player).name());
            for (EntityType<? extends LivingEntity> type : java.util.List.of(EntityType.WITHER, EntityType.ENDER_DRAGON, EntityType.ZOMBIE, EntityType.VILLAGER)) {
                kinds.append(' ').append(JudgmentRules.kind(type.m_20615_(level())).name());
            }
            return kinds;
        }
    }

    public static final class Targets extends Console.Probe {
        @Override
        protected Object run() {
            // Villagers at z 12 and z 6 on the same x. The one at 6 is expected to be picked as
            // the nearest within 24, and the one at 12 to fail valid with range 10.
            LivingEntity far = spawn(0.5, 12), near = spawn(0.5, 6);
            ServerPlayer bob = server.login("Bob");
            // Bob stands at z 20, inside range 24, so only his spectator mode can make valid
            // false.
            bob.m_6034_(0.5, 64, 20);
            bob.setSpectator(true);
            String checks = "nearest " + (JudgmentTargeting.pick(player, 24) == near) + ", self " + JudgmentTargeting.valid(player, player, 24)
                    + ", too far " + JudgmentTargeting.valid(player, far, 10) + ", spectator " + JudgmentTargeting.valid(player, bob, 24)
                    + ", in range " + JudgmentTargeting.valid(player, near, 10);
            // Stone at 0, 65, 3 sits before both villagers at z 6 and 12, and pick is then
            // expected to return null.
            level().m_7731_(new BlockPos(0, 65, 3), Blocks.STONE.m_49966_(), 3);
            return checks + ", behind a wall " + JudgmentTargeting.pick(player, 24);
        }

        private LivingEntity spawn(double x, double z) {
            // Both targets come from this helper, so they differ only in z, with y fixed at 64.
            LivingEntity e = EntityType.VILLAGER.m_20615_(level());
            e.m_6034_(x, 64, z);
            level().m_7967_(e);
            return e;
        }
    }
}
