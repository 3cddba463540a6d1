/*
 * Checks WaterSceneCapture from client probes. Capture reads the shared colour and depth textures
 * back through GL and reports the size plus a sky and a ground pixel. Seed seeds a small target
 * while scissor testing is on and reports whether scissor is still enabled afterwards.
 */
package com.telrozo.voiddomain.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.telrozo.Console;
import com.telrozo.client.Frames;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

class SceneSnapshotTest {
    @Test
    void worldEffectCapturesTheSceneColourAndDepth() {
        // The first probe runs before any effect has been drawn, so nothing is captured; the
        // second runs after a frame with a blue orb.
        String out = Console.client(Console.probe(Capture.class), "summon telrozo:blue_orb 0.5 66 20", "tick 1", "frame", Console.probe(Capture.class));
        assertTrue(out.contains("[probe] nothing captured"), out);
        // The sky pixel sits at the clear depth 1.00, and the ground pixel is nearer than the far
        // plane.
        assertTrue(out.contains("[probe] 854x480, sky #9EC2FF at depth 1.00, ground #5E9D34 nearer"), out);
    }

    @Test
    void seedingAClippedTargetLeavesTheScissorOn() {
        String out = Console.client("summon telrozo:blue_orb 0.5 66 20", "tick 1", "frame", Console.probe(Seed.class));
        assertTrue(out.contains("[probe] seeded true, scissor true"), out);
    }

    public static final class Seed extends Console.Probe {
        @Override
        protected Object run() {
            TextureTarget target = new TextureTarget(64, 64, false, false);
            // Scissor is switched on before seeding, so the probe can see that seeding leaves it
            // as found.
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
            boolean seeded = WaterSceneCapture.seed(target);
            boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
            // The probe disables scissor again and deletes the target's framebuffer and textures
            // through m_83930_, so later commands see the GL state from before the probe.
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            target.m_83930_();
            return "seeded " + seeded + ", scissor " + scissor;
        }
    }

    /** Reads the shared capture back: colour and depth of a sky pixel (top) and a ground pixel (bottom) in the middle column. */
    public static final class Capture extends Console.Probe {
        @Override
        protected Object run() {
            if (!WaterSceneCapture.available()) return "nothing captured";
            int[] size = new int[2];
            ByteBuffer colour = Frames.texture(WaterSceneCapture.color(), size);
            // The current 2D texture binding is saved and put back around the depth read, so the
            // probe does not change what the renderer has bound.
            int bound = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, WaterSceneCapture.depth());
            // One float per pixel, filled by reading level 0 as GL_FLOAT depth components.
            var depth = BufferUtils.createFloatBuffer(size[0] * size[1]);
            GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, depth);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, bound);
            // GL rows start at the bottom, so row height-10 lies near the top (sky) and row 10
            // near the bottom (ground), both in the middle column. For 854x480 these are indexes
            // 470*854+427 = 401807 and 10*854+427 = 8967.
            int sky = (size[1] - 10) * size[0] + size[0] / 2, ground = 10 * size[0] + size[0] / 2;
            return String.format(Locale.ROOT, "%dx%d, sky #%06X at depth %.2f, ground #%06X %s", size[0], size[1], rgb(colour, sky), depth.get(sky),
                    rgb(colour, ground), depth.get(ground) < 0.999F ? "nearer" : "at the far plane");
        }

        /**
         * Reads the first three of pixel i's four bytes as red, green and blue into 0xRRGGBB,
         * masking each with 0xFF because Java bytes are signed.
         */
        private static int rgb(ByteBuffer pixels, int i) {
            return (pixels.get(i * 4) & 0xFF) << 16 | (pixels.get(i * 4 + 1) & 0xFF) << 8 | pixels.get(i * 4 + 2) & 0xFF;
        }
    }
}
