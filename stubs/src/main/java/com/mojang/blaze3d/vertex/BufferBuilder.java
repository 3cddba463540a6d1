// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.vertex.VertexFormat.Element;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Vector3f;

/**
 * Packs vertices into a direct byte buffer in the layout of the format given to m_166779_.
 * Elements may be given in any order; those the format lacks are dropped, and those not given
 * keep their defaults (white or the default colour, no overlay, full light, normal +Y).
 */
public class BufferBuilder implements VertexConsumer {
    private ByteBuffer buffer;
    private VertexFormat format;
    private VertexFormat.Mode mode;
    private VertexSorting sorting;
    private boolean building;
    private int vertices;
    private int defaultRed = 255, defaultGreen = 255, defaultBlue = 255, defaultAlpha = 255;
    private float x, y, z, u, v, normalX, normalY = 1.0F, normalZ;
    private int red, green, blue, alpha, overlayU, overlayV = 10, lightU = 240, lightV = 240;

    public BufferBuilder(int capacity) {
        buffer = ByteBuffer.allocateDirect(Math.max(capacity, 64)).order(ByteOrder.nativeOrder());
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("BufferBuilder is already building");
        this.mode = mode;
        this.format = format;
        this.building = true;
        this.vertices = 0;
        this.sorting = null;
        buffer.clear();
        startVertex();
    }

    public boolean building() { return building; }

    /** Quads are reordered by this sorting when the buffer ends. */
    public void setQuadSorting(VertexSorting sorting) { this.sorting = sorting; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        startVertex();
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlayU = u;
        overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        lightU = u;
        lightV = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        normalX = x;
        normalY = y;
        normalZ = z;
        return this;
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        defaultRed = red;
        defaultGreen = green;
        defaultBlue = blue;
        defaultAlpha = alpha;
    }

    @Override
    public void m_141991_() {
        defaultRed = defaultGreen = defaultBlue = defaultAlpha = 255;
    }

    /**
     * Every element of the format is written for each vertex, and any element not given since the
     * last vertex gets the defaults from startVertex. Blaze3D instead takes elements only in
     * format order and throws in m_5752_ when one is missing.
     */
    @Override
    public void m_5752_() {
        if (!building) throw new IllegalStateException("BufferBuilder is not building");
        ensureCapacity(format.stride());
        for (Element element : format.elements()) {
            switch (element) {
                case POSITION -> buffer.putFloat(x).putFloat(y).putFloat(z);
                case COLOR -> buffer.put(unsignedByte(red)).put(unsignedByte(green))
                        .put(unsignedByte(blue)).put(unsignedByte(alpha));
                case UV0 -> buffer.putFloat(u).putFloat(v);
                case UV1 -> buffer.putShort((short) overlayU).putShort((short) overlayV);
                case UV2 -> buffer.putShort((short) lightU).putShort((short) lightV);
                case NORMAL -> buffer.put(signedByte(normalX)).put(signedByte(normalY)).put(signedByte(normalZ));
                case PADDING -> buffer.put((byte) 0);
            }
        }
        vertices++;
        startVertex();
    }

    /** Ends the buffer and hands out its vertices; valid until this builder begins again. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("BufferBuilder is not building");
        building = false;
        // Sorting here moves the bytes of whole quads inside the vertex data. Blaze3D leaves the
        // vertices where they are and writes a sorted index list after them.
        if (sorting != null) sortQuads();
        ByteBuffer data = buffer.duplicate().order(ByteOrder.nativeOrder());
        data.flip();
        return new RenderedBuffer(data, format, mode, vertices);
    }

    /** Like m_231175_, but an empty buffer ends with null. */
    public RenderedBuffer m_231168_() {
        if (building && vertices == 0) {
            building = false;
            return null;
        }
        return m_231175_();
    }

    private void startVertex() {
        x = y = z = u = v = 0.0F;
        red = defaultRed;
        green = defaultGreen;
        blue = defaultBlue;
        alpha = defaultAlpha;
        overlayU = 0;
        overlayV = 10;
        lightU = 240;
        lightV = 240;
        normalX = 0.0F;
        normalY = 1.0F;
        normalZ = 0.0F;
    }

    private void ensureCapacity(int bytes) {
        if (buffer.remaining() >= bytes) return;
        ByteBuffer grown = ByteBuffer.allocateDirect(Math.max(buffer.capacity() * 2, buffer.position() + bytes))
                .order(ByteOrder.nativeOrder());
        buffer.flip();
        grown.put(buffer);
        buffer = grown;
    }

    private void sortQuads() {
        int position = format.offset(Element.POSITION);
        int per = mode.vertices;
        int quads = vertices / per;
        if (position < 0 || quads < 2) return;
        int stride = format.stride();
        Vector3f[] centres = new Vector3f[quads];
        for (int q = 0; q < quads; q++) {
            Vector3f centre = new Vector3f();
            for (int i = 0; i < per; i++) {
                int at = (q * per + i) * stride + position;
                centre.add(buffer.getFloat(at), buffer.getFloat(at + 4), buffer.getFloat(at + 8));
            }
            centres[q] = centre.div(per);
        }
        int quadBytes = stride * per;
        byte[] source = new byte[quads * quadBytes];
        buffer.get(0, source);
        int[] order = sorting.sort(centres);
        for (int q = 0; q < order.length; q++) {
            buffer.put(q * quadBytes, source, order[q] * quadBytes, quadBytes);
        }
    }

    private static byte unsignedByte(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }

    private static byte signedByte(float value) {
        return (byte) Math.round(Math.max(-1.0F, Math.min(1.0F, value)) * 127.0F);
    }

    /** The vertices of one ended buffer: bytes in the format's layout, and how to draw them. */
    public static final class RenderedBuffer {
        private final ByteBuffer data;
        private final VertexFormat format;
        private final VertexFormat.Mode mode;
        private final int vertexCount;

        RenderedBuffer(ByteBuffer data, VertexFormat format, VertexFormat.Mode mode, int vertexCount) {
            this.data = data;
            this.format = format;
            this.mode = mode;
            this.vertexCount = vertexCount;
        }

        public ByteBuffer data() { return data; }
        public VertexFormat format() { return format; }
        public VertexFormat.Mode mode() { return mode; }
        public int vertexCount() { return vertexCount; }
    }
}
