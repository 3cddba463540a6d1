/*
 * Draws a decoration entity as flat-colored boxes and beams, all written to one buffer from
 * PixelRenderTypes.volume, and picks one of three shapes by the entity's variant: 0 is a sword, 1
 * is a stone cross, and any other value is a two-colored knot. The main render method reads the
 * entity's appearance, emergence and a wrapped time value. It then translates, squashes and tilts
 * the pose so the shape rises out of the ground as emergence goes from 0 to 1, and passes the pose
 * to the shape helper. The most significant bits of the entity's UUID seed its size and form
 * choices, so each instance keeps the same look from frame to frame.
 */
package com.telrozo.client.domain.shingan;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.telrozo.client.render.PixelGeometry;
import com.telrozo.client.render.PixelRenderTypes;
import com.telrozo.entity.domain.ShinganDecorEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class TNShinganDecorRenderer extends EntityRenderer<ShinganDecorEntity> {
    public TNShinganDecorRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public ResourceLocation m_5478_(ShinganDecorEntity entity) { return PixelGeometry.STONE; }

    @Override
    public void m_7392_(ShinganDecorEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float appearance = entity.appearance(partial);
        // Below 0.015 nothing is drawn. Alpha is appearance boosted by 1.4 and capped at 1, so an
        // appearance of 0.5 gives an alpha of 0.7, and anything from about 0.72 upward is fully
        // opaque.
        if (appearance < 0.015F) return;
        float alpha = Math.min(1F, appearance * 1.4F);
        float emergence = entity.emergence(partial);
        // Game time is wrapped at 24000 before the partial tick is added, which keeps the float
        // precise. At 0.05 per tick, the animation phase advances by one radian every 20 ticks.
        float age = (entity.m_9236_().m_46467_() % 24000 + partial) * 0.05F;
        int variant = entity.variant();
        VertexConsumer stone = buffers.m_6299_(PixelRenderTypes.volume(PixelGeometry.STONE));
        // Both names point to the same consumer, so every part of every shape lands in a single
        // buffer.
        VertexConsumer pixel = stone;
        long hash = entity.m_20148_().getMostSignificantBits();
        // The two lowest hash bits pick one of four sizes. The cross ranges from 0.66 to 0.99, the
        // sword from 0.88 to 1.24, and the knot always stays at 1. For example, when hash & 3 is
        // 2, the cross scale is 0.88.
        float scale = variant == 1 ? .66F + (int)(hash & 3L) * .11F : variant == 0 ? .88F + (int)(hash & 3L) * .12F : 1F;
        // The ropes are drawn before the pose push, so they ignore the emergence, rotation and
        // scale below and end at the raw ropeEnd offset. They are skipped when that offset is
        // shorter than 0.1 (a squared length of 0.01).
        if (variant == 2 && entity.ropeEnd().m_82556_() > 0.01D) connectingRopes(pose, pixel, entity.ropeEnd(), alpha, age);
        pose.m_85836_();
        // At emergence 0 the shape sits 3.8 below the origin (1.5 for the knot), squashed to 0.18
        // height and 0.72 width, and it reaches full size at the origin at 1. At emergence 0.5,
        // the sword is lowered by 1.9 and its height is scaled to 0.59.
        pose.m_85837_(0D, (variant == 2 ? -1.5D : -3.8D) * (1F - emergence), 0D);
        pose.m_85841_(.72F + .28F * emergence, .18F + .82F * emergence, .72F + .28F * emergence);
        pose.m_252781_(Axis.f_252436_.m_252977_(180F - entity.m_146908_()));
        // The pitch gets up to 16 extra degrees of tilt while the shape is still emerging, and
        // this fades to none once the shape is fully up.
        pose.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_() + (1F - emergence) * 16F));
        pose.m_85841_(scale, scale, scale);
        if (variant == 0) katana(pose, stone, pixel, alpha);
        else if (variant == 1) cross(pose, stone, alpha, hash);
        else knot(pose, pixel, alpha, age, hash);
        // The pose is popped before the super call so that the call sees the untransformed pose.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partial, pose, buffers, packedLight);
    }

    private static void katana(PoseStack pose, VertexConsumer stone, VertexConsumer pixel, float alpha) {
        // The blade runs from y -0.12 to 2.76, a thin strip sits just in front of it, the guard is
        // at 2.69, and the handle spans 2.78 to 3.60 under a cap at 3.58.
        PixelGeometry.box(pose, stone, -.105D, -.12D, -.035D, .21D, 2.88D, .07D, 0xD9D7E3, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, pixel, -.025D, -.10D, -.046D, .05D, 2.80D, .015D, 0xFFF5F7, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, pixel, -.34D, 2.69D, -.22D, .68D, .105D, .44D, 0x9B7540, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, pixel, -.08D, 2.78D, -.08D, .16D, .82D, .16D, 0x14131A, alpha, LightTexture.f_109885_);
        // Eight wrap bands alternate between the left and right of the handle's centre, each
        // sitting 0.092 higher than the one before.
        for (int i = 0; i < 8; i++) PixelGeometry.box(pose, pixel, i % 2 == 0 ? -.075D : .018D, 2.82D + i * .092D, -.087D, .057D, .048D, .174D, 0xE9C3D6, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, pixel, -.105D, 3.58D, -.105D, .21D, .13D, .21D, 0x9B7540, alpha, LightTexture.f_109885_);
    }

    private static void cross(PoseStack pose, VertexConsumer out, float alpha, long seed) {
        // Separate bit fields of the seed drive each choice: bit 4 sets the lean (in radians),
        // bits 7–8 the height, bits 10–11 the crossbar height, bits 13–14 the lower band and bits
        // 18–19 the form.
        double lean = (seed >>> 4 & 1L) == 0 ? -.18D : .16D; pose.m_252781_(Axis.f_252403_.m_252961_((float)lean));
        // For example, bits 7–8 equal to 2 give h = 4.86, and bits 10–11 equal to 1 then give brow
        // = 4.86 × 0.715 ≈ 3.47.
        double h = 4.1D + (seed >>> 7 & 3L) * .38D, brow = h * (.68D + (seed >>> 10 & 3L) * .035D);
        int form = (int)(seed >>> 18 & 3L);
        // Form 3 cuts the post off at whichever is higher: 70% of h, or just above the crossbar
        // (brow plus its 0.48 thickness).
        double upper = form == 3 ? Math.max(h * .7D, brow + .48D) : h;
        PixelGeometry.box(pose, out, -.25D, .05D, -.22D, .50D, upper, .44D, 0xECEAF2, alpha, LightTexture.f_109885_);
        // Forms 2 and 3 have a one-sided arm running from -0.24 to 1.42 along x, a short stub on
        // the other side and a block lying near the base. Forms 0 and 1 have a symmetric arm 2.84
        // wide.
        if (form == 2 || form == 3) {
            PixelGeometry.box(pose, out, -.24D, brow, -.25D, 1.66D, .48D, .50D, 0xF4F1F8, alpha, LightTexture.f_109885_);
            PixelGeometry.box(pose, out, -.59D, brow + .08D, -.21D, .35D, .27D, .42D, 0xCDC8D4, alpha, LightTexture.f_109885_);
            PixelGeometry.box(pose, out, -.95D, .03D, .40D, .56D, .31D, .48D, 0xD7D2DE, alpha, LightTexture.f_109885_);
        } else PixelGeometry.box(pose, out, -1.42D, brow, -.25D, 2.84D, .48D, .50D, 0xF4F1F8, alpha, LightTexture.f_109885_);
        // Forms 1 and 3 add an arm along z, which is shorter (1.56) in form 3.
        if (form == 1 || form == 3) PixelGeometry.box(pose, out, -.24D, brow - .08D, -1.32D, .48D, .50D, form == 3 ? 1.56D : 2.64D, 0xE7E3ED, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, out, -.43D, brow - .13D, -.32D, .86D, .66D, .64D, 0xE6E3EC, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, out, -.20D, h * .31D, -.31D, .40D, .68D, .62D, 0xF7F4FA, alpha, LightTexture.f_109885_);
        double trap = h * (.39D + (seed >>> 13 & 3L) * .045D); PixelGeometry.box(pose, out, -.22D, trap, -.40D, .44D, .13D, .80D, 0xC9C5D1, alpha, LightTexture.f_109885_);
        PixelGeometry.box(pose, out, -.38D, h * .49D, .04D, .22D, .34D, .34D, 0xD9D6E1, alpha, LightTexture.f_109885_); PixelGeometry.box(pose, out, .21D, h * .50D, -.31D, .23D, .30D, .28D, 0xD2CFDA, alpha, LightTexture.f_109885_);
    }

    private static void knot(PoseStack pose, VertexConsumer out, float alpha, float age, long seed) {
        // The knot sways by up to 0.11 radians about the vertical axis and bobs by 0.08. Both
        // motions are phased by low seed bits, so nearby knots move out of step.
        float sway = (float)Math.sin(age + (seed & 31L)) * .11F; pose.m_85837_(0D, .08D * Math.sin(age * .7D + (seed & 15L)), 0D); pose.m_252781_(Axis.f_252436_.m_252961_(sway));
        // Two loops, tilted by ±0.65 radians and half a turn apart in phase, form the bow. The
        // four ribbons then add two hanging tails and two upper streamers.
        loop(pose, out, 0xD82145, alpha, .88D, .39D, -.65D, 0D);
        loop(pose, out, 0xF3E9F1, alpha, .88D, .39D, .65D, Math.PI);
        Vec3 redA = new Vec3(-.18D, .06D, .02D), redB = new Vec3(-.36D, -1.42D, .16D), whiteA = new Vec3(.18D, .02D, -.03D), whiteB = new Vec3(.48D, -1.68D, -.12D);
        ribbon(pose, out, redA, redB, .105D, 0xD82145, alpha, age, 0D); ribbon(pose, out, whiteA, whiteB, .09D, 0xF3E9F1, alpha, age, 1.4D);
        ribbon(pose, out, new Vec3(-.56D, .43D, 0D), new Vec3(-.88D, 1.98D, .05D), .095D, 0xD82145, alpha, age, .7D);
        ribbon(pose, out, new Vec3(.57D, .42D, 0D), new Vec3(.78D, 1.87D, -.05D), .085D, 0xF3E9F1, alpha, age, 2.1D);
    }

    private static void loop(PoseStack pose, VertexConsumer out, int color, float alpha, double width, double height, double tilt, double phase) {
        Vec3 previous = null;
        for (int i = 0; i <= 24; i++) {
            // Points 0 and 24 fall at the same angle, so the 24 segments close the loop. The
            // ellipse is rotated by tilt in the xy plane, and z waves by ±0.16 twice per turn.
            double t = phase + Math.PI * 2D * i / 24D, x = Math.cos(t) * width, y = Math.sin(t) * height;
            Vec3 current = new Vec3(x * Math.cos(tilt) - y * Math.sin(tilt), x * Math.sin(tilt) + y * Math.cos(tilt), Math.sin(t * 2D + phase) * .16D);
            // The first point has no predecessor, so it only seeds previous.
            if (previous != null) PixelGeometry.beam(pose, out, previous, current, .105D, color, alpha, LightTexture.f_109885_); previous = current;
        }
    }

    private static void ribbon(PoseStack pose, VertexConsumer out, Vec3 start, Vec3 end, double width, int color, float alpha, float age, double offset) {
        Vec3 previous = start;
        for (int i = 1; i <= 12; i++) {
            double t = i / 12D;
            // The ribbon has 12 segments along the straight line from start to end. Each point
            // wobbles by ±0.08 in x and z, animated by age, and offset keeps the ribbons out of
            // sync.
            Vec3 current = start.m_165921_(end, t).m_82520_(Math.sin(age + t * 5D + offset) * .08D, 0D, Math.cos(age * .8D + t * 4D + offset) * .08D);
            // The width tapers from its full value near the start to 55% at the end.
            PixelGeometry.beam(pose, out, previous, current, width * (1D - t * .45D), color, alpha, LightTexture.f_109885_); previous = current;
        }
    }
    private static void connectingRopes(PoseStack pose, VertexConsumer out, Vec3 end, float alpha, float age) {
        // The rope uses two segments per block of length, clamped to between 12 and 40. A 10-block
        // rope gets 20 segments, and a 30-block rope gets 40.
        int segments = Math.min(40, Math.max(12, (int)(end.m_82553_() * 2D)));
        // Sag is 0.16 per block, capped at 2.2. The factor 4t(1−t) peaks at 1 at the midpoint, so
        // the rope's middle hangs the full sag below its ends.
        double sag = Math.min(2.2D, end.m_82553_() * .16D);
        for (int strand = 0; strand < 2; strand++) {
            // The two strands start 0.16 apart vertically and each has its own color.
            Vec3 previous = new Vec3(0D, .14D + strand * .16D, 0D);
            for (int i = 1; i <= segments; i++) {
                // The arc factor is zero at both ends, so the wobble vanishes there and each
                // strand meets the end point raised only by its own lift.
                double t = i / (double)segments, arc = Math.sin(Math.PI * t);
                Vec3 next = end.m_82490_(t).m_82520_(
                        Math.sin(age + t * 5D) * .08D * arc,
                        .14D + strand * .16D - sag * 4D * t * (1D - t),
                        Math.cos(age * .8D + t * 4D) * .09D * arc
                );
                PixelGeometry.beam(pose, out, previous, next, .075D, strand == 0 ? 0xB51C3E : 0xF0DFEB, alpha, LightTexture.f_109885_);
                previous = next;
            }
        }
    }
}
