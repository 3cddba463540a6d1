/*
 * Client test that builds one instance of each telrozo entity type and asks the renderer
 * dispatcher which renderer it maps to. It compares the simple class names against the expected
 * list. It then summons a void domain and checks that one frame draws it without a GL error.
 */
package com.telrozo.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrozo.Console;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class TNEntityRenderersTest {
    @Test
    void everyEntityTypeHasItsRendererAndTheVoidIsDrawnThroughIt() {
        // The probe runs before anything is summoned, so after one tick the frame has only the
        // void domain to draw, hence 1 of 1.
        String out = Console.client(Console.probe(Renderers.class), "summon telrozo:void_domain 3 64 0", "tick 1", "frame");
        // The order follows the name array in the probe. The conflagration is expected to use
        // NoopRenderer, the vanilla renderer that draws nothing.
        assertTrue(out.contains("[probe] conflagration NoopRenderer, blue_orb TNOrbRenderer, red_orb TNOrbRenderer, purple_orb TNOrbRenderer, "
                + "orb_shard TNShardRenderer, void_domain TNVoidDomainRenderer, shingan_domain TNShinganDomainRenderer, "
                + "shingan_decor TNShinganDecorRenderer, judgment_domain JudgmentDomainRenderer"), out);
        assertTrue(Frames.line(out, 1).contains("entities drawn 1 of 1") && !out.contains("GL error"), out);
    }

    public static final class Renderers extends Console.Probe {
        @Override
        protected Object run() {
            var level = Minecraft.m_91087_().f_91073_;
            StringBuilder found = new StringBuilder();
            for (String name : new String[]{"conflagration", "blue_orb", "red_orb", "purple_orb", "orb_shard", "void_domain", "shingan_domain",
                    "shingan_decor", "judgment_domain"}) {
                // Each name must be registered; an unregistered name would fail this line before
                // the renderer lookup.
                var entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("telrozo", name)).m_20615_(level);
                var renderer = Minecraft.m_91087_().m_91290_().m_114382_(entity);
                // A missing renderer is reported as none instead of failing, so the message shows
                // which type lacks one. The comma is only added after the first entry.
                found.append(found.isEmpty() ? "" : ", ").append(name).append(' ').append(renderer == null ? "none" : renderer.getClass().getSimpleName());
            }
            return found;
        }
    }
}
