/*
 * Replaces the effects' shaders with spies that each print one [pass] line per draw, naming what
 * was bound as SceneColor and which framebuffer was drawn to. The conflagration test expects two
 * chained passes. The sky reads the scene capture and writes an offscreen texture, and the meteors
 * read that same texture and write the main target. The other test expects judgment, Shingan, the
 * blue orb and the executioner sword each to read the capture and write main, in one fixed order.
 * The Spies probe has to run before the effects start, because each test's command list puts it
 * first.
 */
package com.telrozo.client.vfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.telrozo.Console;
import com.telrozo.client.conflagration.ConflagrationScene;
import com.telrozo.client.domain.judgment.ExecutionerSwordEffect;
import com.telrozo.client.domain.judgment.JudgmentSceneEffect;
import com.telrozo.client.domain.shingan.ShinganSceneEffect;
import com.telrozo.client.orb.OrbVfxRenderer;
import com.telrozo.entity.domain.ShinganDomainEntity;
import com.telrozo.voiddomain.client.EffectShader;
import com.telrozo.voiddomain.client.WaterSceneCapture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

class WorldVfxRendererTest {
    @Test
    void compositeEffectsAreChainedThroughOffscreenTargets() {
        // Spies go in first, then the cast and 40 ticks, then a single frame, so every [pass] line
        // comes from that frame.
        String out = Console.client(Console.probe(Spies.class), "cast telrozo:eternal_conflagration", "tick 40", "frame");
        List<String> passes = out.lines().filter(l -> l.startsWith("[pass]")).toList();
        // Exactly two passes: the sky, then the meteors.
        assertEquals(2, passes.size(), out);
        // The sky's target texture id is captured so the meteors' input can be matched to it; for
        // example "writes texture 12" requires "reads texture 12".
        Matcher sky = Pattern.compile("\\[pass] conflagration_sky reads capture writes texture (\\d+)").matcher(passes.get(0));
        assertTrue(sky.matches(), out);
        // The meteors must read the sky's output rather than the capture, and must write the main
        // target.
        assertEquals("[pass] conflagration_meteors reads texture " + sky.group(1) + " writes main", passes.get(1), out);
    }

    @Test
    void otherEffectsDrawEachPassOntoTheFrameFarthestFirstWithinALayer() {
        // The court opens on the zombie and gets 180 ticks. The blue orb and a Shingan domain are
        // added, and 10 more ticks pass before the frame.
        String out = Console.client(Console.probe(Spies.class), "summon minecraft:zombie 0.5 64 8", "cast telrozo:deadly_sentencing",
                "tick 180", "summon telrozo:blue_orb 0.5 66 20", Console.probe(Shingan.class), "tick 10", "frame");
        // Comparing whole lists pins both which passes run and their order, so any pass added,
        // missing or reordered fails.
        assertEquals(Stream.of("judgment_scene", "shingan_scene", "orb_volume", "executioner_sword").map(n -> "[pass] " + n + " reads capture writes main").toList(),
                out.lines().filter(l -> l.startsWith("[pass]")).toList(), out);
    }

    public static final class Shingan extends Console.Probe {
        @Override
        protected Object run() {
            // The same constructor the Pacing probe uses, here with 1 where Pacing passes 4.
            level().m_7967_(new ShinganDomainEntity(level(), player, 100, 10.0F, 1));
            return "Shingan opened";
        }
    }

    /** Puts a shader that reports each pass it draws (what it samples as SceneColor, where it writes) in place of the effects' own. */
    public static final class Spies extends Console.Probe {
        @Override
        protected Object run() {
            ConflagrationScene.setSky(spy("conflagration_sky"));
            ConflagrationScene.setMeteors(spy("conflagration_meteors"));
            JudgmentSceneEffect.setShader(spy("judgment_scene"));
            ExecutionerSwordEffect.setShader(spy("executioner_sword"));
            OrbVfxRenderer.setBlue(spy("orb_volume"));
            ShinganSceneEffect.setShader(spy("shingan_scene"));
            return "spies set";
        }

        /**
         * Loads the named effect shader from the test class loader's resources with format
         * f_85819_. The checked IOException is rethrown unchecked so the probe's run needs no
         * throws clause.
         */
        private static EffectShader spy(String name) {
            try {
                return new EffectShader(ResourceProvider.fromClassLoader(Spies.class.getClassLoader()), new ResourceLocation("telrozo", name),
                        DefaultVertexFormat.f_85819_) {
                    // The last image bound as SceneColor for this shader.
                    private Object scene;

                    @Override
                    public void m_173350_(String sampler, Object image) {
                        // Recorded before delegating, so the normal binding still happens.
                        if (sampler.equals("SceneColor")) scene = image;
                        super.m_173350_(sampler, image);
                    }

                    @Override
                    public void m_173363_() {
                        // Compares the bound draw framebuffer with f_83920_ of the client's
                        // m_91385_() to tell the main target from an offscreen one.
                        boolean main = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING) == Minecraft.m_91087_().m_91385_().f_83920_;
                        // Object name of colour attachment 0 on the bound draw framebuffer; it is
                        // printed only when the target is not main.
                        int written = GL30.glGetFramebufferAttachmentParameteri(GL30.GL_DRAW_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0,
                                GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
                        // "capture" when SceneColor is WaterSceneCapture.color(); otherwise the
                        // image is printed through its string form, and the first test matches
                        // that against the sky's written id.
                        System.out.println("[pass] " + name + " reads " + (scene.equals(WaterSceneCapture.color()) ? "capture" : "texture " + scene)
                                + " writes " + (main ? "main" : "texture " + written));
                        // The line is printed before delegating, so the framebuffer it reports is
                        // the one bound when this pass draws.
                        super.m_173363_();
                    }
                };
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
