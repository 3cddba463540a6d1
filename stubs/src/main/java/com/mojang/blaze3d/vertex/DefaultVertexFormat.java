// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.vertex.VertexFormat.Element;

public final class DefaultVertexFormat {
    /** Entity vertices: position, colour, texture, overlay, light, normal (36 bytes with padding). */
    public static final VertexFormat f_85812_ = new VertexFormat(
            Element.POSITION, Element.COLOR, Element.UV0, Element.UV1, Element.UV2, Element.NORMAL, Element.PADDING);
    /** Position, texture, colour: the full-screen effect quads and the void streaks. */
    public static final VertexFormat f_85819_ = new VertexFormat(Element.POSITION, Element.UV0, Element.COLOR);

    private DefaultVertexFormat() {}
}
