// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A PNG from the class path (assets/<ns>/<path>), loaded once per location into an RGBA texture
 * that repeats and samples nearest. A missing or unreadable image becomes 1x1 white, logged once.
 */
public class SimpleTexture extends AbstractTexture {
    private static final Logger LOGGER = LoggerFactory.getLogger("SimpleTexture");
    private static final Map<ResourceLocation, SimpleTexture> LOADED = new HashMap<>();
    private static SimpleTexture white;

    private SimpleTexture(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        pixels.flip();
        int previous = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, m_117963_());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, previous);
        setBlur(false);
    }

    public static SimpleTexture get(ResourceLocation location) {
        return LOADED.computeIfAbsent(location, SimpleTexture::load);
    }

    public static SimpleTexture white() {
        if (white == null) {
            BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            pixel.setRGB(0, 0, 0xFFFFFFFF);
            white = new SimpleTexture(pixel);
        }
        return white;
    }

    /** Linear filtering when blurred, nearest otherwise. */
    public void setBlur(boolean blur) {
        int filter = blur ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        int previous = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, m_117963_());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, previous);
    }

    private static SimpleTexture load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        // Images are read straight from the class path, unlike Minecraft, whose SimpleTexture
        // loads through the resource manager, so resource packs play no part here.
        try (InputStream in = SimpleTexture.class.getClassLoader().getResourceAsStream(path)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image != null) return new SimpleTexture(image);
            LOGGER.warn("Texture {} is missing; drawing it blank white", location);
        } catch (IOException e) {
            LOGGER.warn("Texture {} is unreadable ({}); drawing it blank white", location, e.toString());
        }
        // An absent image falls back to plain white, unlike Minecraft, which substitutes its
        // magenta-and-black missing texture.
        return white();
    }
}
