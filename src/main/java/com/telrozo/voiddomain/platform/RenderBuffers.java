package com.telrozo.voiddomain.platform;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

/** Immediate-mode buffers for the effect passes. */
public final class RenderBuffers {
    private RenderBuffers() {}

    /**
     * The shared Tesselator builder, already begun. It is the one builder every immediate draw
     * uses, so it must be ended and drawn before anything else begins it.
     */
    public static BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(mode, format);
        return builder;
    }
}
