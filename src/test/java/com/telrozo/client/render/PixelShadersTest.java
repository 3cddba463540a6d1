/*
 * Checks in one client run that the game loads 13 shaders, that both PixelShaders programs link in
 * GL, and that each orb renderer and Shingan report ready. It also checks that a void domain, 20
 * ticks after its summon, logs its field and terrain-clear drawing. The Owners probe runs before
 * anything is summoned, so it sees the shaders as loaded at startup.
 */
package com.telrozo.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;
import com.telrozo.client.domain.shingan.ShinganSceneEffect;
import com.telrozo.client.orb.OrbVfxRenderer;
import com.telrozo.register.TNEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL20;

class PixelShadersTest {
    @Test
    void everyProgramCompilesAndReachesItsOwner() {
        String out = Console.client(Console.probe(Owners.class), "summon telrozo:void_domain 3 64 0", "tick 20", "frame");
        // The window size and shader count are logged when the client opens.
        assertTrue(out.contains("[client] window 854x480 open, 13 shaders loaded"), out);
        assertTrue(out.contains("[probe] pixel_sky linked, pixel_volume linked, orbs true true true, shingan true"), out);
        // t=20 matches the 20 ticks run after the summon.
        assertTrue(out.contains("[void] t=20") && out.contains("cap=w1/r1/c1/s1"), "void field and terrain clear drawn: " + out);
    }

    public static final class Owners extends Console.Probe {
        @Override
        protected Object run() {
            // This level is handed to each orb type's m_20615_, so every orb that is checked is a
            // fresh entity for that level.
            var level = Minecraft.m_91087_().f_91073_;
            StringBuilder orbs = new StringBuilder();
            // Blue, red and purple in that order, giving the three booleans after "orbs".
            for (var type : java.util.List.of(TNEntities.BLUE_ORB, TNEntities.RED_ORB, TNEntities.PURPLE_ORB)) {
                orbs.append(' ').append(OrbVfxRenderer.ready(type.get().m_20615_(level)));
            }
            return "pixel_sky " + linked(PixelShaders.sky()) + ", pixel_volume " + linked(PixelShaders.volume()) + ", orbs" + orbs
                    + ", shingan " + ShinganSceneEffect.ready();
        }

        private static String linked(ShaderInstance shader) {
            // A null shader short-circuits to "missing" without a GL call; otherwise the
            // GL_LINK_STATUS of m_108943_ must be 1 (GL_TRUE).
            return shader != null && GL20.glGetProgrami(shader.m_108943_(), GL20.GL_LINK_STATUS) == 1 ? "linked" : "missing";
        }
    }
}
