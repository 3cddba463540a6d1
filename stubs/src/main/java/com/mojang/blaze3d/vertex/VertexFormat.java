// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.lwjgl.opengl.GL11;

/** An ordered list of vertex elements; each vertex is the elements packed back to back. */
public class VertexFormat {
    private final List<Element> elements;
    private final int[] offsets = new int[Element.values().length];
    private final int stride;

    public VertexFormat(Element... elements) {
        this.elements = List.of(elements);
        java.util.Arrays.fill(offsets, -1);
        int offset = 0;
        for (Element element : elements) {
            offsets[element.ordinal()] = offset;
            offset += element.bytes;
        }
        this.stride = offset;
    }

    public List<Element> elements() { return elements; }

    public int stride() { return stride; }

    /** Byte offset of the element inside one vertex, or -1 when the format lacks it. */
    public int offset(Element element) { return offsets[element.ordinal()]; }

    /** Quads are drawn as two triangles each through an index buffer (core profile has no quads). */
    public enum Mode {
        QUADS(4, 6);

        public final int vertices;
        public final int indices;

        Mode(int vertices, int indices) {
            this.vertices = vertices;
            this.indices = indices;
        }

        public int indexCount(int vertexCount) { return vertexCount / vertices * indices; }
    }

    /** One vertex attribute; the name is the GLSL input it feeds. UV1 and UV2 are integer inputs. */
    public enum Element {
        POSITION("Position", 3, GL11.GL_FLOAT, 12, false, false),
        COLOR("Color", 4, GL11.GL_UNSIGNED_BYTE, 4, true, false),
        UV0("UV0", 2, GL11.GL_FLOAT, 8, false, false),
        UV1("UV1", 2, GL11.GL_SHORT, 4, false, true),
        UV2("UV2", 2, GL11.GL_SHORT, 4, false, true),
        NORMAL("Normal", 3, GL11.GL_BYTE, 3, true, false),
        PADDING("Padding", 1, GL11.GL_BYTE, 1, false, false);

        public final String attribute;
        public final int count;
        public final int glType;
        public final int bytes;
        public final boolean normalized;
        public final boolean integer;

        Element(String attribute, int count, int glType, int bytes, boolean normalized, boolean integer) {
            this.attribute = attribute;
            this.count = count;
            this.glType = glType;
            this.bytes = bytes;
            this.normalized = normalized;
            this.integer = integer;
        }
    }
}
