/*
 * Wraps a MultiBufferSource so that the geometry is cut by a plane. Each consumer records vertices
 * as float arrays and groups them in fours. Quads wholly on the negative side are dropped, and
 * quads wholly on the positive side pass through unchanged. Quads that straddle the plane are
 * split by clip and re-emitted as degenerate quads. above computes the plane once from an entity
 * pose, and every consumer it hands out shares that plane.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector4f;

final class ShadowClipBuffer {
    private ShadowClipBuffer() {
    }

    static MultiBufferSource above(MultiBufferSource source, Matrix4f entityPose) {
        // Planes transform by the inverse transpose. The plane y = 0.09 in entityPose's input
        // space is brought to its output side, where the vertices arrive.
        Vector4f localGround = new Matrix4f(entityPose).invert().transpose()
                .transform(new Vector4f(0.0F, 1.0F, 0.0F, -0.09F));
        // A new Clip is created on each buffer request, so each consumer keeps its own partial
        // quad.
        return type -> new Clip(source.m_6299_(type), localGround);
    }

    private static final class Clip implements VertexConsumer {
        final VertexConsumer output;
        final Vector4f plane;
        final float[][] quad = new float[4][];
        /**
         * Indices: 0-2 hold the position, 3-6 the color, 7-8 the m_7421_ pair, 9-10 the m_7122_
         * pair, 11-12 the m_7120_ pair, and 13-15 the m_5601_ triple.
         */
        float[] vertex = new float[16];
        int count;
        /**
         * Default color, set by m_7404_ and reset to white by m_141991_, is copied into each
         * vertex when it begins.
         */
        int dr = 255, dg = 255, db = 255, da = 255;

        Clip(VertexConsumer output, Vector4f plane) {
            this.output = output;
            this.plane = plane;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            begin((float) x, (float) y, (float) z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            vertex[3] = r;
            vertex[4] = g;
            vertex[5] = b;
            vertex[6] = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            vertex[7] = u;
            vertex[8] = v;
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            vertex[9] = u;
            vertex[10] = v;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            vertex[11] = u;
            vertex[12] = v;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            vertex[13] = x;
            vertex[14] = y;
            vertex[15] = z;
            return this;
        }

        @Override
        public void m_5752_() {
            end();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            dr = r;
            dg = g;
            db = b;
            da = a;
        }

        @Override
        public void m_141991_() {
            dr = dg = db = da = 255;
        }

        private void begin(float x, float y, float z) {
            // A fresh array for each vertex keeps quads already buffered from being overwritten;
            // any attribute that is never set keeps these defaults.
            vertex = new float[]{x, y, z, dr, dg, db, da, 0, 0, 0, 10, 240, 240, 0, 1, 0};
        }

        private void end() {
            quad[count++] = vertex;
            // Vertices are buffered until the fourth arrives, and the quad is then judged as a
            // whole.
            if (count < 4) return;
            count = 0;
            boolean full = true, empty = true;
            for (float[] v : quad) {
                // A distance of at least 0 counts as inside, so vertices lying on the plane are
                // kept.
                boolean in = distance(v, plane) >= 0.0F;
                full &= in;
                empty &= !in;
            }
            if (empty) return;
            if (full) {
                for (float[] v : quad) emit(v);
                return;
            }
            List<float[]> cut = clip(quad, plane);
            // The clipped polygon is fanned from its first point, and each triangle is sent as a
            // quad with its last point repeated so that a four-vertex format still holds. Example:
            // five points give (0,1,2), (0,2,3) and (0,3,4), which is 12 vertices.
            for (int i = 1; i + 1 < cut.size(); i++) {
                emit(cut.get(0));
                emit(cut.get(i));
                emit(cut.get(i + 1));
                emit(cut.get(i + 1));
            }
        }

        /**
         * Color and the integer pairs were stored as floats and may have been interpolated, so
         * they are rounded back to int here.
         */
        private void emit(float[] v) {
            output.m_5483_(v[0], v[1], v[2])
                    .m_6122_(Math.round(v[3]), Math.round(v[4]), Math.round(v[5]), Math.round(v[6]))
                    .m_7421_(v[7], v[8]).m_7122_(Math.round(v[9]), Math.round(v[10]))
                    .m_7120_(Math.round(v[11]), Math.round(v[12]))
                    .m_5601_(v[13], v[14], v[15]).m_5752_();
        }
    }

    /**
     * A Sutherland–Hodgman pass over the edges a→b, starting with the edge from the last vertex to
     * the first. A sign change adds a point with every attribute lerped at t = da / (da - db).
     * Example: da = 0.2 and db = -0.6 give t = 0.25, a quarter of the way from a to b.
     */
    static List<float[]> clip(float[][] quad, Vector4f plane) {
        List<float[]> out = new ArrayList<>(6);
        float[] a = quad[3];
        float da = distance(a, plane);
        for (float[] b : quad) {
            float db = distance(b, plane);
            if ((da >= 0.0F) != (db >= 0.0F)) {
                float t = da / (da - db);
                float[] p = new float[16];
                for (int i = 0; i < 16; i++) p[i] = a[i] + (b[i] - a[i]) * t;
                out.add(p);
            }
            if (db >= 0.0F) out.add(b);
            a = b;
            da = db;
        }
        return out;
    }

    private static float distance(float[] v, Vector4f p) {
        // The plane is not normalized, so this value is scaled, but only its sign and the ratio
        // used in clip matter.
        return v[0] * p.x + v[1] * p.y + v[2] * p.z + p.w;
    }
}
