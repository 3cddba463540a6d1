/*
 * Builds textured, colored quads for block-like effect shapes by writing vertices straight into a
 * VertexConsumer under the current PoseStack. The methods box, cube and beam break their shapes
 * into quads. Those quads pass through face or tiledFace into texturedFace and then into vertex,
 * which writes each corner with a packed RGB color, a separate alpha, a light value and one normal
 * shared by the whole quad. shade darkens the color for each side, so faces look lit differently
 * even at one light level. No state is kept, and every call writes only into the consumer it is
 * given.
 */
package com.telrozo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class PixelGeometry {
    public static final ResourceLocation PIXEL = new ResourceLocation("telrozo", "textures/effect/pixel.png");
    public static final ResourceLocation STONE = new ResourceLocation("telrozo", "textures/effect/domain_stone.png");
    /**
     * Light value that cube passes for every face; the other shape methods take light from the
     * caller.
     */
    public static final int FULL_BRIGHT = 15_728_880;

    private PixelGeometry() {}

    /**
     * The color's top byte is ignored: red, green and blue come from bits 16–23, 8–15 and 0–7 and
     * are scaled to 0..1, so 0xFF8040 becomes 1.0, about 0.502 and about 0.251, while alpha comes
     * from its own argument.
     */
    public static void vertex(PoseStack pose, VertexConsumer out, Vec3 p, float u, float v, int color,
            float alpha, int light, float nx, float ny, float nz) {
        out.m_252986_(pose.m_85850_().m_252922_(), (float)p.f_82479_, (float)p.f_82480_, (float)p.f_82481_)
                .m_85950_(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, alpha)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
    }

    public static void face(PoseStack pose, VertexConsumer out, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
            int color, float alpha, int light) {
        // Stretches the whole texture once across the quad, with u and v each running from 0 to 1.
        texturedFace(pose, out, a, b, c, d, color, alpha, light, 0f, 0f, 1f, 1f);
    }

    public static void texturedFace(PoseStack pose, VertexConsumer out, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
            int color, float alpha, int light, float u0, float v0, float u1, float v1) {
        // The normal is derived from a, b and c only and is given to all four corners, so d is
        // assumed to lie in their plane; the order a, b, c decides which way it points.
        Vec3 normal = b.m_82546_(a).m_82537_(c.m_82546_(a)).m_82541_();
        float nx = (float)normal.f_82479_, ny = (float)normal.f_82480_, nz = (float)normal.f_82481_;
        // Corners get UVs in the order (u0,v0), (u1,v0), (u1,v1), (u0,v1), so a and c take
        // opposite texture corners.
        vertex(pose, out, a, u0, v0, color, alpha, light, nx, ny, nz);
        vertex(pose, out, b, u1, v0, color, alpha, light, nx, ny, nz);
        vertex(pose, out, c, u1, v1, color, alpha, light, nx, ny, nz);
        vertex(pose, out, d, u0, v1, color, alpha, light, nx, ny, nz);
    }

    private static void tiledFace(PoseStack pose, VertexConsumer out, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
            int color, float alpha, int light) {
        // The far UV corner comes from the a–b and b–c edge measures instead of 1, so a face 3
        // long and 2 high gets u 0..3 and v 0..2, and the texture scale follows the face size.
        texturedFace(pose, out, a, b, c, d, color, alpha, light, 0f, 0f,
                (float)a.m_82554_(b), (float)b.m_82554_(c));
    }

    public static void box(PoseStack pose, VertexConsumer out, double x, double y, double z,
            double sx, double sy, double sz, int color, float alpha, int light) {
        // Corners v0–v3 lie on the z face and v4–v7 on the z+sz face, and each ring runs through
        // the same four positions in the same order.
        Vec3 v0 = new Vec3(x, y, z), v1 = new Vec3(x + sx, y, z), v2 = new Vec3(x + sx, y + sy, z);
        Vec3 v3 = new Vec3(x, y + sy, z), v4 = new Vec3(x, y, z + sz), v5 = new Vec3(x + sx, y, z + sz);
        Vec3 v6 = new Vec3(x + sx, y + sy, z + sz), v7 = new Vec3(x, y + sy, z + sz);
        // Brightness per side: the z+sz face and the top keep the full color, the x+sx side uses
        // 0.9, the z side 0.83, the x side 0.72 and the bottom 0.62; the corner order of each call
        // sets that face's winding.
        tiledFace(pose, out, v1, v0, v3, v2, shade(color, 0.83f), alpha, light);
        tiledFace(pose, out, v4, v5, v6, v7, color, alpha, light);
        tiledFace(pose, out, v0, v4, v7, v3, shade(color, 0.72f), alpha, light);
        tiledFace(pose, out, v5, v1, v2, v6, shade(color, 0.9f), alpha, light);
        tiledFace(pose, out, v3, v7, v6, v2, color, alpha, light);
        tiledFace(pose, out, v0, v1, v5, v4, shade(color, 0.62f), alpha, light);
    }

    public static void cube(PoseStack pose, VertexConsumer out, Vec3 center, double size, int color, float alpha) {
        // Moves back from the center by half the size on each axis so the cube sits centered on
        // it; light is always the fixed constant.
        box(pose, out, center.f_82479_ - size / 2, center.f_82480_ - size / 2,
                center.f_82481_ - size / 2, size, size, size, color, alpha, FULL_BRIGHT);
    }

    public static void beam(PoseStack pose, VertexConsumer out, Vec3 from, Vec3 to,
            double width, int color, float alpha, int light) {
        // When from and to coincide the direction has no length, so the method returns before
        // drawing anything.
        Vec3 axis = to.m_82546_(from).m_82541_();
        if (axis.m_82556_() < 1.0E-8) return;
        // The side vectors are crossed from the axis and a seed, and a seed nearly parallel to the
        // axis would give a near-zero result, so beams with a y component above 0.95 in size
        // switch to the x direction.
        Vec3 horizontalSeed = Math.abs(axis.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // Both side vectors are cut to half the width, which makes the cross-section a square of
        // side width centered on the line.
        Vec3 horizontal = axis.m_82537_(horizontalSeed).m_82541_().m_82490_(width / 2);
        Vec3 vertical = axis.m_82537_(horizontal).m_82541_().m_82490_(width / 2);
        // c0–c3 surround the start point and c4–c7 the end point in matching order, so each side
        // face joins an edge at from to the same edge at to.
        Vec3 c0 = from.m_82549_(horizontal).m_82549_(vertical), c1 = from.m_82546_(horizontal).m_82549_(vertical);
        Vec3 c2 = from.m_82546_(horizontal).m_82546_(vertical), c3 = from.m_82549_(horizontal).m_82546_(vertical);
        Vec3 c4 = to.m_82549_(horizontal).m_82549_(vertical), c5 = to.m_82546_(horizontal).m_82549_(vertical);
        Vec3 c6 = to.m_82546_(horizontal).m_82546_(vertical), c7 = to.m_82549_(horizontal).m_82546_(vertical);
        // The four sides get different shades, while the two end caps keep the plain color; all
        // six stretch the texture once with no tiling.
        face(pose, out, c0, c1, c5, c4, color, alpha, light);
        face(pose, out, c1, c2, c6, c5, shade(color, 0.8f), alpha, light);
        face(pose, out, c2, c3, c7, c6, shade(color, 0.65f), alpha, light);
        face(pose, out, c3, c0, c4, c7, shade(color, 0.9f), alpha, light);
        face(pose, out, c3, c2, c1, c0, color, alpha, light);
        face(pose, out, c4, c5, c6, c7, color, alpha, light);
    }

    /**
     * Each channel is multiplied and then truncated, and the bits above 23 come out zero: 0xFF8040
     * with 0.5 gives 0x7F4020, since 255 × 0.5 = 127.5 truncates to 127.
     */
    public static int shade(int color, float factor) {
        return ((int)(((color >> 16) & 0xFF) * factor) << 16)
                | ((int)(((color >> 8) & 0xFF) * factor) << 8)
                | (int)((color & 0xFF) * factor);
    }
}
