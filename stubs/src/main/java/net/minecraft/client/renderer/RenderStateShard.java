// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;

/** One piece of render state: what to set before a draw and what to put back after it. */
public class RenderStateShard {
    /** Alpha blending on; off again afterwards. */
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency", () -> {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }, () -> {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });
    /** Both faces drawn; back-face culling on again afterwards. */
    protected static final RenderStateShard f_110110_ =
            new RenderStateShard("no_cull", RenderSystem::disableCull, RenderSystem::enableCull);
    /**
     * Lightmap on. The stand-in's shaders take no lightmap texture (the light values travel with
     * each vertex), so there is nothing to bind.
     */
    protected static final RenderStateShard f_110114_ = new RenderStateShard("lightmap", () -> {}, () -> {});
    static final RenderStateShard NO_TRANSPARENCY =
            new RenderStateShard("no_transparency", RenderSystem::disableBlend, () -> {});
    static final RenderStateShard CULL = new RenderStateShard("cull", RenderSystem::enableCull, () -> {});
    static final RenderStateShard NO_TEXTURE = new RenderStateShard("no_texture",
            () -> RenderSystem.setShaderTexture(0, SimpleTexture.white().m_117963_()), () -> {});

    private final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() { setupState.run(); }

    public void clearRenderState() { clearState.run(); }

    @Override
    public String toString() { return name; }

    /** Puts the shader in RenderSystem's slot; the supplier is read at draw time. */
    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
        }
    }

    /** Binds a class-path texture as shader texture 0. Textures are loaded with one level, so mipmap changes nothing. */
    public static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", () -> {
                SimpleTexture.get(texture).setBlur(blur);
                RenderSystem.setShaderTexture(0, texture);
            }, () -> {});
        }
    }
}
