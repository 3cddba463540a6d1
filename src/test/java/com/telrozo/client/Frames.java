package com.telrozo.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Reading back what the client drew: frame report lines and screenshots (outside the game), texture pixels (inside it). */
public final class Frames {
    private Frames() {}

    /** The report line of the n-th frame of a client run. */
    public static String line(String out, int n) {
        int start = out.indexOf("[frame] " + n + ": ");
        if (start < 0) throw new AssertionError("no frame " + n + " in:\n" + out);
        return out.substring(start, out.indexOf('\n', start));
    }

    /** The fog colour (red, green, blue) and terrain fog distances (near, far) a frame reports. */
    public static float[] fog(String line) {
        Matcher m = Pattern.compile("fog colour \\(([\\d.]+), ([\\d.]+), ([\\d.]+)\\), terrain fog ([\\d.]+)\\.\\.([\\d.]+)").matcher(line);
        if (!m.find()) throw new AssertionError("no fog in " + line);
        float[] fog = new float[5];
        for (int i = 0; i < 5; i++) fog[i] = Float.parseFloat(m.group(i + 1));
        return fog;
    }

    /** Whether the frame's camera kept its yaw, pitch and roll of 0 (no shake). */
    public static boolean still(String line) {
        return line.contains(" yaw 0.00 pitch 0.00 roll 0.00,");
    }

    /** Pixels that differ between two screenshots of the same size. */
    public static int changed(Path a, Path b) {
        BufferedImage first = image(a), second = image(b);
        int count = 0;
        for (int y = 0; y < first.getHeight(); y++) {
            for (int x = 0; x < first.getWidth(); x++) if (first.getRGB(x, y) != second.getRGB(x, y)) count++;
        }
        return count;
    }

    public static BufferedImage image(Path file) {
        try {
            return ImageIO.read(file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** In the game: the RGBA bytes of a 2D texture's level 0; size receives {width, height}. */
    public static ByteBuffer texture(int id, int[] size) {
        int bound = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        size[0] = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        size[1] = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        ByteBuffer pixels = BufferUtils.createByteBuffer(size[0] * size[1] * 4);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, bound);
        return pixels;
    }

    /** In the game: how many pixels of a colour texture are not fully transparent. */
    public static int drawn(int id) {
        int[] size = new int[2];
        ByteBuffer pixels = texture(id, size);
        int count = 0;
        for (int i = 3; i < pixels.capacity(); i += 4) if (pixels.get(i) != 0) count++;
        return count;
    }
}
