// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A kind of draw: the vertex format and mode its buffer is built in, whether its quads are
 * sorted, and the state set up around drawing it.
 */
public class RenderType extends RenderStateShard {
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> TRANSLUCENT_NO_CULL = new HashMap<>();
    private static RenderType opaque;
    private static ShaderInstance builtInShader;

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean sorted;

    /** Crumbling (block breaking overlays) does not exist in the stand-in. */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean crumbling, boolean sorted, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.sorted = sorted;
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public int bufferSize() { return bufferSize; }

    /** Ends the builder (sorting its quads if this type is sorted) and draws it inside this type's state. */
    public void end(BufferBuilder builder, VertexSorting sorting) {
        if (sorted) builder.setQuadSorting(sorting);
        BufferBuilder.RenderedBuffer buffer = builder.m_231175_();
        setupRenderState();
        BufferUploader.m_231202_(buffer);
        clearRenderState();
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean crumbling, boolean sorted, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, crumbling, sorted, state::setup, state::clear);
    }

    /** Textured entity quads, alpha blended and sorted, back faces culled. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return TRANSLUCENT.computeIfAbsent(texture, t -> textured("entity_translucent_cull", t, CULL));
    }

    /** Textured quads, alpha blended and sorted, both faces drawn. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return TRANSLUCENT_NO_CULL.computeIfAbsent(texture, t -> textured("entity_translucent_no_cull", t, f_110110_));
    }

    /** Opaque untextured quads in the entity format, back faces culled. */
    public static RenderType m_110451_() {
        if (opaque == null) {
            opaque = m_173215_("opaque", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_().m_173292_(new ShaderStateShard(RenderType::builtInShader))
                            .m_173290_(NO_TEXTURE).m_110691_(false));
        }
        return opaque;
    }

    private static RenderType textured(String name, ResourceLocation texture, RenderStateShard cull) {
        return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(new ShaderStateShard(RenderType::builtInShader))
                        .m_173290_(new TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_).m_110661_(cull).m_110687_(f_110114_).m_110691_(false));
    }

    /** The stand-in's own program for its vanilla types: vertex colour times texture 0. */
    private static ShaderInstance builtInShader() {
        if (builtInShader == null) {
            try {
                builtInShader = new ShaderInstance(ResourceProvider.fromClassLoader(RenderType.class.getClassLoader()),
                        new ResourceLocation("minecraft", "entity_textured"), DefaultVertexFormat.f_85812_);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return builtInShader;
    }

    /**
     * The state of a type built with m_173215_: depth tested (LEQUAL) and written, then each
     * shard; when not given, blending is off, back faces are culled, texture 0 is plain white and
     * the shader in RenderSystem's slot stays.
     */
    public static final class CompositeState {
        private final RenderStateShard[] shards;

        private CompositeState(RenderStateShard[] shards) {
            this.shards = shards;
        }

        public static Builder m_110628_() { return new Builder(); }

        void setup() {
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(515);
            RenderSystem.depthMask(true);
            for (RenderStateShard shard : shards) shard.setupRenderState();
        }

        void clear() {
            for (RenderStateShard shard : shards) shard.clearRenderState();
            RenderSystem.disableDepthTest();
        }

        public static final class Builder {
            private RenderStateShard shader;
            private RenderStateShard texture = NO_TEXTURE;
            private RenderStateShard transparency = NO_TRANSPARENCY;
            private RenderStateShard cull = CULL;
            private RenderStateShard lightmap;

            public Builder m_173292_(ShaderStateShard shader) {
                this.shader = shader;
                return this;
            }

            public Builder m_173290_(RenderStateShard texture) {
                this.texture = texture;
                return this;
            }

            public Builder m_110685_(RenderStateShard transparency) {
                this.transparency = transparency;
                return this;
            }

            public Builder m_110661_(RenderStateShard cull) {
                this.cull = cull;
                return this;
            }

            public Builder m_110687_(RenderStateShard lightmap) {
                this.lightmap = lightmap;
                return this;
            }

            /** Builds the state; the outline flag draws no outline in the stand-in. */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(Stream.of(shader, texture, transparency, cull, lightmap)
                        .filter(Objects::nonNull).toArray(RenderStateShard[]::new));
            }
        }
    }
}
