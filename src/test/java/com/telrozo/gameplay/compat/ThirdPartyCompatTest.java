package com.telrozo.gameplay.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telrozo.Console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class ThirdPartyCompatTest {
    @Test
    void withoutTheThirdPartyModBothCallsDoNothing() {
        String out = Console.server(Console.probe(Absent.class), Console.probe(Absent.class));
        assertEquals(2, out.split("\\[probe] player 20.0, zombie 7.0", -1).length - 1, "first and cached lookups: " + out);
    }

    public static final class Absent extends Console.Probe {
        @Override
        protected Object run() {
            assertThrows(ClassNotFoundException.class, () -> Class.forName("com.mega.uom.util.entity.EntityASMUtil"));
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            zombie.m_21153_(7);
            ThirdPartyCompat.clearPlayerInvulnerability(player);
            ThirdPartyCompat.resetFeHealthDelta(zombie);
            return "player " + player.m_21223_() + ", zombie " + zombie.m_21223_();
        }
    }
}
