/*
 * maybeDump runs once per frame after the level is drawn. It reads the captured scene texture with
 * glGetTexImage and the main framebuffer with glReadPixels, both as RGBA bytes. write turns these
 * bytes into PNGs. Once a failure sets failed, dumping stays off for the rest of the session.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.telrozo.TelroZoConfig;
import com.telrozo.TelroZoMod;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Visual-debug probe for the void effect. When enabled, dumps the captured scene color and
 * the main framebuffer to PNGs under {@code void-dump/} in the game directory, every 40 ticks.
 * Inactive unless {@link TelroZoConfig#voidDebugFrames()} is turned on; any failure logs a
 * warning and disables it.
 */
final class VoidDump {

    private static long lastTick = -1L;
    private static boolean failed;

    private VoidDump() {
    }

    static void maybeDump(long ticks, Minecraft client) {
        // The 40-tick gate plus lastTick means one dump per qualifying tick, e.g. tick 80 rendered
        // over three frames dumps only on the first.
        if (failed || !TelroZoConfig.voidDebugFrames() || ticks % 40L != 0L || ticks == lastTick) {
            return;
        }
        lastTick = ticks;
        try {
            File dir = new File(client.f_91069_, "void-dump");
            // If the folder cannot be created, the method returns without setting failed, so it
            // tries again 40 ticks later.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // The scene dump uses the last snapshot size and is skipped while either dimension is
            // still zero.
            int width = SceneSnapshot.lastWidth;
            int height = SceneSnapshot.lastHeight;
            if (width > 0 && height > 0) {
                write(dir, "scene", readTexture(WaterSceneCapture.color(), width, height), width, height);
            }
            writeFramebuffer(dir, client);
            TelroZoMod.LOGGER.info("[void] dumped frames to {}", dir.getAbsolutePath());
        } catch (Throwable throwable) {
            failed = true;
            TelroZoMod.LOGGER.warn("[void] dump disabled: {}", throwable.toString());
        }
    }

    private static ByteBuffer readTexture(int texture, int width, int height) {
        // A zero texture id yields null, which write treats as nothing to save.
        if (texture == 0) {
            return null;
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        // Four bytes per pixel, e.g. 1920x1080 needs 8,294,400 bytes.
        ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * 4);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        return buffer;
    }

    private static void writeFramebuffer(File dir, Minecraft client) throws Exception {
        RenderTarget main = client.m_91385_();
        int width = main.f_83915_;
        int height = main.f_83916_;
        main.m_83956_();
        ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * 4);
        GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

        main.m_83963_();
        write(dir, "frame", buffer, width, height);
    }

    private static void write(File dir, String name, ByteBuffer buffer, int width, int height) throws Exception {
        if (buffer == null) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is read past and dropped, because the image type holds RGB only.
                int i = (y * width + x) * 4;
                int red = buffer.get(i) & 0xFF;
                int green = buffer.get(i + 1) & 0xFF;
                int blue = buffer.get(i + 2) & 0xFF;
                // GL rows start at the bottom, so row y is written to height - 1 - y to make the
                // PNG upright.
                image.setRGB(x, height - 1 - y, (red << 16) | (green << 8) | blue);
            }
        }
        // Each dump overwrites scene.png and frame.png.
        ImageIO.write(image, "png", new File(dir, name + ".png"));
    }

}
