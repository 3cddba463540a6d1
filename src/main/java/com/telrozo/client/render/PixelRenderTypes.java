/*
 * Provides two quad render types for the pixel effects, each built from a texture, that draw with
 * the volume or sky shader held by PixelShaders. Both share one vertex format, quad mode, a buffer
 * size of 256 and the same three state shards, so they differ only in name, shader and texture.
 * The static methods volume and sky are the only way to reach them.
 */
package com.telrozo.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class PixelRenderTypes extends RenderType {
    /**
     * The shader supplier is a method reference that is read when the type draws, not when this
     * field is set, so the field can exist before RegisterShadersEvent has filled PixelShaders;
     * until then the supplier yields null.
     */
    private static final Function<ResourceLocation, RenderType> VOLUME = Util.m_143827_(texture -> m_173215_(
            "telrozo_pixel_volume", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(PixelShaders::volume))
                    .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110687_(f_110114_).m_110691_(false)));
    /**
     * Built the same way as VOLUME, apart from its name and the sky shader supplier.
     */
    private static final Function<ResourceLocation, RenderType> SKY = Util.m_143827_(texture -> m_173215_(
            "telrozo_pixel_sky", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(PixelShaders::sky))
                    .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110687_(f_110114_).m_110691_(false)));

    /**
     * Subclassing lets the static initializers above use RenderType's protected members; nothing
     * in this class calls this constructor.
     */
    private PixelRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int size,
            boolean crumbling, boolean sorted, Runnable setup, Runnable clear) {
        super(name, format, mode, size, crumbling, sorted, setup, clear);
    }

    public static RenderType volume(ResourceLocation texture) { return VOLUME.apply(texture); }
    public static RenderType sky(ResourceLocation texture) { return SKY.apply(texture); }
}
