/*
 * Sets the third-party library's player invulnerability flag and a zombie's synched health value,
 * then calls ThirdPartyCompat's two reset methods and reads both back; the expected line has the
 * flag false and the value 0.0.
 */
package com.telrozo.gameplay.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mega.uom.util.entity.EntityASMUtil;
import com.mega.uom.util.entity.PlayerInvulnerableEntityData;
import com.telrozo.Console;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class ThirdPartyCompatTest {
    @Test
    void withTheThirdPartyModBothCallsClearItsState() {
        String out = Console.server(Console.probe(Present.class));
        assertTrue(out.contains("[probe] player invulnerable false, zombie health delta 0.0"), out);
    }

    public static final class Present extends Console.Probe {
        @Override
        protected Object run() {
            LivingEntity zombie = EntityType.ZOMBIE.m_20615_(level());
            // A nonzero start makes the 0.0 read afterwards show that resetFeHealthDelta wrote the
            // value.
            zombie.m_20088_().m_135372_(EntityASMUtil.FE_GET_HEALTH_DATA, 5.0F);
            PlayerInvulnerableEntityData.setInvul(player, true);
            ThirdPartyCompat.clearPlayerInvulnerability(player);
            ThirdPartyCompat.resetFeHealthDelta(zombie);
            return "player invulnerable " + PlayerInvulnerableEntityData.INVULNERABLE.get(player) + ", zombie health delta "
                    + zombie.m_20088_().m_135370_(EntityASMUtil.FE_GET_HEALTH_DATA);
        }
    }
}
