/*
 * Draws a circular courtroom stage around a JudgmentDomainEntity that assembles itself as the
 * entity's visual age advances. First a precomputed floor rises tile by tile, then railings,
 * lamps, a bench carrying a floating robed figure, and pillars appear. Every piece is scaled by
 * appear(), which combines a per-piece rise window with the entity's closing progress, so the same
 * code builds the stage and takes it down. Nothing is drawn unless
 * JudgmentStageCapture.capturing() is true. entrance() is a separate static entry that draws a
 * desk and gavel from an age the caller supplies.
 */
package com.telrozo.client.domain.judgment;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.telrozo.client.render.PixelGeometry;
import com.telrozo.entity.domain.JudgmentDomainEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class JudgmentDomainRenderer extends EntityRenderer<JudgmentDomainEntity> {
    private static final ResourceLocation WOOD = new ResourceLocation("minecraft", "textures/block/spruce_planks.png");
    private static final ResourceLocation ROBE = new ResourceLocation("telrozo", "textures/effect/judgment_robe.png");
    /**
     * One floor cell: its grid corner, the distance of its centre from the origin, the block to
     * draw, its resting height, the age when it starts rising and how long the rise takes.
     */
    private record Tile(int x, int z, double radius, BlockState state, double baseY, float reveal, float duration) {}
    // 地板布局固定，预先缓存每格的方块状态与升起时间，避免每帧重新构造。
    private static final List<Tile> FLOOR = new ArrayList<>();

    static {
        // Cells cover -21..20 on both axes, and a cell is kept only if its centre, offset by .5,
        // lies strictly inside radius 21. For example x=-21, z=-1 gives hypot(-20.5, -0.5) ≈
        // 20.51, so that cell is kept.
        int outerRadius = 21;
        for (int x = -outerRadius; x < outerRadius; x++) for (int z = -outerRadius; z < outerRadius; z++) {
            double radius = Math.hypot(x + .5, z + .5);
            if (radius >= outerRadius) continue;
            // The floor splits into three bands: cells inside INNER_RADIUS, a stair kerb from
            // there out to radius 12, and the outer floor, whose last ring (radius 20 and beyond)
            // uses the same block as the inner area.
            boolean inside = radius < JudgmentDomainEntity.INNER_RADIUS;
            boolean kerb = !inside && radius < 12;
            BlockState state;
            // Only the centre cells, with radius below 2.1, use a different block from the rest of
            // the inner area.
            if (inside) state = radius < 2.1 ? Blocks.f_50225_.m_49966_() : Blocks.f_50222_.m_49966_();
            else if (kerb) {
                // Each stair faces along the dominant axis of its cell centre. For x=5, z=2 the
                // offsets are 5.5 against 2.5, so it faces EAST. Ties between the axes fall to the
                // north/south branch.
                Direction up = Math.abs(x + .5) > Math.abs(z + .5) ? (x < 0 ? Direction.WEST : Direction.EAST) : (z < 0 ? Direction.NORTH : Direction.SOUTH);
                state = Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, up);
            } else state = radius >= 20 ? Blocks.f_50222_.m_49966_() : Blocks.f_50741_.m_49966_();
            // The start age grows with distance inside each band, so the floor fills from the
            // centre outward. The centre cell (r≈0.71) starts near 25.5, the whole kerb starts at
            // 66, and an outer cell at r=20 starts at 82+8·1.6 = 94.8.
            float reveal = inside ? 24 + (float) radius * 2.1f : kerb ? 66 : 82 + (float) (radius - 12) * 1.6f;
            // Inner cells rest one block lower (-.99) than the kerb and outer cells (.01), and
            // their rise lasts 19 instead of 18.
            FLOOR.add(new Tile(x, z, radius, state, inside ? -.99 : .01, reveal, inside ? 19 : 18));
        }
    }

    public JudgmentDomainRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0;
    }

    @Override public ResourceLocation m_5478_(JudgmentDomainEntity entity) {
        return PixelGeometry.PIXEL;
    }

    /**
     * Desk and gavel prop whose alpha `out` falls from 1 toward 0 as the local age passes 20 over
     * a window of 4. Once `out` reaches 0 nothing is drawn. The m_85836_/m_85849_ pair keeps the
     * transforms below from leaking to the caller.
     */
    public static void entrance(float localAge, PoseStack poses, MultiBufferSource buffers) {
        float out = 1 - JudgmentDomainEntity.smooth((localAge - 20) / 4);
        if (out <= 0) return;
        VertexConsumer wood = buffers.m_6299_(RenderType.m_110458_(WOOD));
        poses.m_85836_();
        poses.m_85837_(.15, -.58, -3.1);
        poses.m_252781_(Axis.f_252529_.m_252977_(18));
        PixelGeometry.box(poses, wood, -2, -.35, -1.4, 4, .25, 2.8, 0x967350, out, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, wood, -.53, -.1, -.5, 1.06, .1, 1, 0xc29460, out, PixelGeometry.FULL_BRIGHT);
        // The gavel head is moved to its pivot before the rotation, so gavelAngle swings it about
        // that point rather than about the desk origin.
        poses.m_85837_(.65, .25, 0);
        poses.m_252781_(Axis.f_252403_.m_252977_(JudgmentTimeline.gavelAngle(localAge, JudgmentTimeline.ENTRANCE_HIT)));
        PixelGeometry.box(poses, wood, -.68, -.03, -.055, 1.2, .11, .11, 0xb88c59, out, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, wood, -.91, -.23, -.23, .4, .4, .46, 0xbf9463, out, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, wood, -.94, -.25, -.25, .08, .44, .5, 0xd1a874, out, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, wood, -.56, -.25, -.25, .08, .44, .5, 0xd1a874, out, PixelGeometry.FULL_BRIGHT);
        poses.m_85849_();
    }

    /**
     * Returns a rise factor smooth((age-reveal)/duration) times a vanish factor. The vanish
     * argument is vanish·1.4 minus up to .4 for pieces near the centre. At radius = COURT_RADIUS
     * the argument is vanish·1.4, and at radius 0 it is vanish·1.4-.4, so outer pieces lead inner
     * ones when the domain closes.
     */
    private static float appear(float age, float reveal, float duration, float vanish, double radius) {
        return JudgmentDomainEntity.smooth((age - reveal) / duration)
                * (1 - JudgmentDomainEntity.smooth(vanish * 1.4f - (float) (1 - radius / JudgmentDomainEntity.COURT_RADIUS) * .4f));
    }

    /**
     * Exits early unless stage capture is active, the visual age has reached BLACKOUT_END, and the
     * closing progress is still below 1. Everything after that is drawn in a frame turned by the
     * entity's m_146908_() value.
     */
    @Override public void m_7392_(JudgmentDomainEntity domain, float yaw, float partialTick, PoseStack poses, MultiBufferSource buffers, int light) {
        if (!JudgmentStageCapture.capturing()) return;
        float age = domain.visualAge(partialTick), vanish = domain.closingProgress(partialTick);
        if (age < JudgmentDomainEntity.BLACKOUT_END || vanish >= 1) return;
        poses.m_85836_();
        poses.m_252781_(Axis.f_252436_.m_252977_(domain.m_146908_()));

        // 地板从中心向外逐格升起。
        for (Tile tile : FLOOR) {
            float open = appear(age, tile.reveal, tile.duration, vanish, tile.radius);
            // Tiles with almost no factor are skipped, which keeps unrisen and fully vanished
            // tiles out of the buffers.
            if (open <= .001f) continue;
            // A tile starts 1.8 below its resting height and climbs as `open` grows. At open=.5 it
            // sits .9 below.
            block(poses, buffers, tile.state, tile.x, tile.baseY - (1 - open) * 1.8, tile.z, 1, 1, 1);
        }

        // 二十四根庭柱沿外圈排布，在作庭阶段从下方升入。
        for (int i = 0; i < 24; i++) {
            // 24 pillars spaced 15° apart. Each is drawn at a fixed local z near 20 after rotating
            // by theta, which places it on the outer ring.
            double theta = i * Math.PI * 2 / 24;
            // Start ages cycle 100, 102, 104, 106 by i%4, so neighbouring pillars rise slightly
            // out of step. Radius 20.4 sets when they vanish.
            float open = appear(age, 100 + i % 4 * 2, 26, vanish, 20.4);
            if (open <= .001f) continue;
            poses.m_85836_();
            poses.m_252781_(Axis.f_252436_.m_252961_((float) theta));
            // The shaft grows to 7.6 with `open`, and the capital and finial are stacked on
            // pillarRise so they ride on top of it.
            double pillarRise = 7.6 * open;
            block(poses, buffers, Blocks.f_50225_.m_49966_(), -.75, 1.01 - (1 - open), 19.65, 1.5, .6, 1.5);
            block(poses, buffers, Blocks.f_50222_.m_49966_(), -.48, 1.61, 19.92, .96, pillarRise, .96);
            block(poses, buffers, Blocks.f_50387_.m_49966_(), -.72, 1.61 + pillarRise, 19.68, 1.44, .5, 1.44);
            block(poses, buffers, Blocks.f_50609_.m_49966_(), -.22, 2.11 + pillarRise, 20.18, .44, .6, .44);
            poses.m_85849_();
        }

        // 两侧栏杆沿 Z 轴成对放置。
        for (int side : new int[]{-1, 1}) {
            // Both railings share one timing window. The radius of 4 only shapes their vanish
            // order.
            float open = appear(age, 68, 32, vanish, 4);
            if (open > .001f) {
                poses.m_85836_();
                // Each railing is centred at z = ±4 and sinks 1.8 below its place until fully
                // open.
                poses.m_85837_(0, -(1 - open) * 1.8, side * 4);
                railing(poses, buffers, side, open);
                poses.m_85849_();
            }
        }
        // The bench and the judge drawn on it share one factor and start 5 below their resting
        // place.
        float bench = appear(age, 86, 46, vanish, 9);
        if (bench > .001f) {
            poses.m_85836_();
            poses.m_85837_(0, -(1 - bench) * 5, 9.4);
            block(poses, buffers, Blocks.f_152589_.m_49966_(), -2, 0, -.7, 4, 1.5, 2);
            block(poses, buffers, Blocks.f_50741_.m_49966_(), -2.2, 1.5, -.9, 4.4, .3, 2.4);
            judge(poses, buffers, age, bench);
            poses.m_85849_();
        }
        lamps(poses, buffers, age, vanish);
        poses.m_85849_();
    }

    /**
     * Forwards to BlockMeshCache.emit with a corner position and per-axis sizes; several callers
     * draw blocks stretched far from 1×1×1.
     */
    private static void block(PoseStack poses, MultiBufferSource buffers, BlockState state, double x, double y, double z, double sx, double sy, double sz) {
        BlockMeshCache.emit(poses, buffers, state, x, y, z, sx, sy, sz);
    }

    // 木栏杆沿圆周分段拼出，带扶手、下横杆与立柱。
    private static void railing(PoseStack poses, MultiBufferSource buffers, int side, float open) {
        // Builds a ring of radius 1.5 from 24 chord segments, each made of a top rail, a lower
        // rail .65 beneath it, and a post at its start point.
        VertexConsumer wood = buffers.m_6299_(RenderType.m_110458_(WOOD));
        int segments = 24;
        for (int i = 0; i < segments; i++) {
            double from = i * Math.PI * 2 / segments, to = (i + 1) * Math.PI * 2 / segments;
            // Skips segments whose start has cos·1.5·side below -1.12. For side=1 that drops the
            // starts at 150°, 165°, 180°, 195° and 210°, leaving a five-segment gap at local
            // negative z. After the ±4 offset, that gap faces the court centre for both sides.
            if (Math.cos(from) * 1.5 * side < -1.12) continue;
            Vec3 a = new Vec3(Math.sin(from) * 1.5, 1.12, Math.cos(from) * 1.5);
            Vec3 b = new Vec3(Math.sin(to) * 1.5, 1.12, Math.cos(to) * 1.5);
            PixelGeometry.beam(poses, wood, a, b, .2, 0xb09476, open, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.beam(poses, wood, a.m_82520_(0, -.65, 0), b.m_82520_(0, -.65, 0), .11, 0x866950, open, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.box(poses, wood, a.f_82479_ - .065, 0, a.f_82481_ - .065, .13, 1.15, .13, 0xae9270, open, PixelGeometry.FULL_BRIGHT);
        }
        // A board inside the ring, shifted toward `side` by .92.
        PixelGeometry.box(poses, wood, -.85, .9, side * .92 - .25, 1.7, .18, .5, 0xad8f68, open, PixelGeometry.FULL_BRIGHT);
    }

    /**
     * The robed figure floats 2.5 above the bench and bobs by ±.06 with age. Robe, mask and scales
     * are drawn inside one m_85836_/m_85849_ pair, so the gavel afterwards does not bob.
     */
    private static void judge(PoseStack poses, MultiBufferSource buffers, float age, float open) {
        poses.m_85836_();
        poses.m_85837_(0, 2.5 + Math.sin(age * .045) * .06, 0);
        VertexConsumer robe = buffers.m_6299_(RenderType.m_110458_(ROBE));
        // Three tones of the robe texture, reused across cloak panels, body boxes and arm beams.
        int shadow = 0x8390a4, graphite = 0xacb7c8, oldSteel = 0xdee3f0;
        cloak(poses, robe,  -.45, 1.38, .55, 1.30, .76, graphite, open);
        cloak(poses, robe,  .92, 2.12, .38, .48, .70, shadow, open);
        // The shoulder panels and the lower panels below are each tilted by a few degrees about
        // their own pivot inside a separate m_85836_/m_85849_ pair, so no tilt carries into the
        // next panel.
        poses.m_85836_(); poses.m_85837_(-1.02, .75, -.03); poses.m_252781_(Axis.f_252403_.m_252977_(-17)); cloak(poses, robe, -.30, .48, .28, .60, .66, oldSteel, open); poses.m_85849_();
        poses.m_85836_(); poses.m_85837_(1.02, .75, -.03);  poses.m_252781_(Axis.f_252403_.m_252977_(14));  cloak(poses, robe, -.38, .48, .24, .60, .66, oldSteel, open); poses.m_85849_();
        poses.m_85836_(); poses.m_85837_(-.55, -.55, .02); poses.m_252781_(Axis.f_252403_.m_252977_(-7)); cloak(poses, robe, -.72, .76, .16, .38, .58, shadow, open); poses.m_85849_();
        poses.m_85836_(); poses.m_85837_(.55, -.55, .02);  poses.m_252781_(Axis.f_252403_.m_252977_(7));  cloak(poses, robe, -.72, .76, .12, .38, .58, shadow, open); poses.m_85849_();
        PixelGeometry.box(poses, robe, -.22, -.38, -.33, .44, .86, .64, graphite, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, robe, -.82, -1.25, -.27, .46, .42, .52, oldSteel, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, robe,  .36, -1.25, -.27, .46, .42, .52, oldSteel, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.beam(poses, robe, new Vec3(-.95, .20, .02), new Vec3(-1.42, -.65, .02), .22, shadow, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.beam(poses, robe, new Vec3( .95, .20, .02), new Vec3( 1.42, -.56, .02), .22, shadow, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.beam(poses, robe, new Vec3(-.72, -.90, .02), new Vec3(-.96, -1.55, .02), .16, graphite, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.beam(poses, robe, new Vec3(.72, -.90, .02), new Vec3(.98, -1.48, .02), .16, graphite, open, PixelGeometry.FULL_BRIGHT);

        // The mask and the scales use the plain PIXEL texture instead of the robe texture.
        VertexConsumer pixel = buffers.m_6299_(RenderType.m_110458_(PixelGeometry.PIXEL));
        int skin = 0xe7e0d2, eye = 0x171621;
        // 面罩：下沿、主面与上沿。
        PixelGeometry.box(poses, pixel, -.25, 1.20, -.38, .50, .18, .12, 0xbcb4ae, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, pixel, -.34, 1.37, -.38, .68, .53, .12, skin, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, pixel, -.27, 1.90, -.38, .54, .18, .12, 0xd6cec5, open, PixelGeometry.FULL_BRIGHT);
        // 双眼、鼻梁与嘴。
        PixelGeometry.box(poses, pixel, -.26, 1.64, -.445, .18, .055, .025, eye, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses,  pixel, .08, 1.64, -.445, .18, .055, .025, eye, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses,  pixel, -.03, 1.45, -.447, .06, .16, .025, 0x39313c, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses,  pixel, -.12, 1.38, -.447, .24, .035, .025, 0x39313c, open, PixelGeometry.FULL_BRIGHT);

        // Three thin marks on each side of the face. For side=1 their x positions are .135, .18
        // and .225.
        for (int bump = 0; bump < 3; bump++) for (int side : new int[]{-1, 1}) {
            PixelGeometry.box(poses, pixel, side * .18 + bump * .045 - .045, 1.56, -.45, .022, .10, .022, 0x5d5360, open, PixelGeometry.FULL_BRIGHT);
        }

        // 竖柄、横杆与两端垂带及托盘。
        double recess = -.10;
        float weaponAlpha = open;
        PixelGeometry.beam(poses, pixel, new Vec3(-1.57, .60, recess), new Vec3(-1.57, -.80, recess), .045, 0xc5a15e, weaponAlpha, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.beam(poses, pixel, new Vec3(-2.15, -.35, recess), new Vec3(-1.0, -.35, recess), .05, 0xc5a15e, weaponAlpha, PixelGeometry.FULL_BRIGHT);
        for (double side : new double[]{-2.13, -1.02}) {
            PixelGeometry.beam(poses, pixel, new Vec3(side, -.35, recess), new Vec3(side, -1.03, recess), .025, 0xc5a15e, weaponAlpha, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.box(poses, pixel, side - .22, -1.08, recess - .20, .44, .06, .40, 0xb28b4c, weaponAlpha, PixelGeometry.FULL_BRIGHT);
        }
        poses.m_85849_();

        // The gavel swing adds two gavelAngle curves, one keyed to BUILD_END and one to
        // VERDICT_TICK, so it strikes at both moments.
        float blow = JudgmentTimeline.gavelAngle(age, JudgmentDomainEntity.BUILD_END) + JudgmentTimeline.gavelAngle(age, JudgmentDomainEntity.VERDICT_TICK);

        // Placed in the bench frame after the bob has been popped, so the pivot at (1.30, 1.90,
        // -.40) stays fixed while the handle and head rotate about it.
        poses.m_85836_(); poses.m_85837_(1.30, 1.90, -.40); poses.m_252781_(Axis.f_252529_.m_252977_(blow));
        VertexConsumer wood = buffers.m_6299_(RenderType.m_110458_(WOOD));
        PixelGeometry.box(poses, wood, -.05, 0, -.05, .10, .70, .10, 0xa47e50, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.box(poses, wood, -.32, .58, -.16, .64, .28, .32, 0xaf8e62, open, PixelGeometry.FULL_BRIGHT);
        poses.m_85849_();
    }

    /**
     * 梯形截面的衣片，各面按朝向分别压暗。
     */
    private static void cloak(PoseStack poses, VertexConsumer out, double lower, double upper, double hem, double yoke, double depth, int color, float open) {
        // A trapezoid prism: the bottom edge has half-width hem at y=lower, the top has half-width
        // yoke at y=upper, and depth is centred on z=0. Its six faces get different brightness:
        // front and top full, then back .85, one side .72, the other .90, bottom .62.
        Vec3 f0 = new Vec3(-hem, lower, -depth / 2), f1 = new Vec3(hem, lower, -depth / 2);
        Vec3 f2 = new Vec3(yoke, upper, -depth / 2), f3 = new Vec3(-yoke, upper, -depth / 2);
        Vec3 b0 = f0.m_82520_(0, 0, depth), b1 = f1.m_82520_(0, 0, depth), b2 = f2.m_82520_(0, 0, depth), b3 = f3.m_82520_(0, 0, depth);
        PixelGeometry.face(poses, out, f1, f0, f3, f2, color, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.face(poses, out, b0, b1, b2, b3, PixelGeometry.shade(color, .85f), open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.face(poses, out, f0, b0, b3, f3, PixelGeometry.shade(color, .72f), open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.face(poses, out, b1, f1, f2, b2, PixelGeometry.shade(color, .90f), open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.face(poses, out, f3, b3, b2, f2, color, open, PixelGeometry.FULL_BRIGHT);
        PixelGeometry.face(poses, out, f0, f1, b1, b0, PixelGeometry.shade(color, .62f), open, PixelGeometry.FULL_BRIGHT);
    }

    private static void lamps(PoseStack poses, MultiBufferSource buffers, float age, float vanish) {
        // All twelve lamps share one appear factor. Their glass and caps are raised by 5.9·open,
        // so they grow upward from the ground.
        float open = appear(age, 86, 34, vanish, 18.6);
        if (open <= .001f) return;
        // JudgmentTimeline.cold switches only the lamp core colour; the halo tone stays the same.
        boolean cold = JudgmentTimeline.cold(age);
        int core = cold ? 0x95c9ff : 0xffcc76, halo = 0x38323c;
        VertexConsumer pixel = buffers.m_6299_(RenderType.m_110458_(PixelGeometry.PIXEL));
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI / 6, x = Math.sin(angle) * 18.6, z = Math.cos(angle) * 18.6;
            poses.m_85836_(); poses.m_252880_(0, 2, 0);
            PixelGeometry.box(poses, pixel, x - .14, 5.9 * open, z - .14, .28, .48, .28, core, open, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.box(poses, pixel, x - .22, 5.86 * open, z - .22, .44, .08, .44, halo, open, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.box(poses, pixel, x - .22, 6.36 * open, z - .22, .44, .08, .44, halo, open, PixelGeometry.FULL_BRIGHT);
            PixelGeometry.beam(poses, pixel, new Vec3(x, 6.4 * open, z), new Vec3(x, 7.15 * open, z), .045, halo, open, PixelGeometry.FULL_BRIGHT);
            poses.m_85849_();
        }
        // 灯笼外层三圈低透明度光晕。
        pixel = buffers.m_6299_(RenderType.m_234338_(PixelGeometry.PIXEL));
        // The halo rings use a second render type and are drawn outside the per-lamp
        // m_85836_/m_85849_ pair, so the lift of 2 is added to y directly. Each ring is .2 wider
        // than the last, with alpha .035·open.
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI / 6, x = Math.sin(angle) * 18.6, z = Math.cos(angle) * 18.6;
            for (int ring = 0; ring < 3; ring++) PixelGeometry.box(poses, pixel, x - .20 - ring * .1, 2 + 5.86 * open - ring * .05, z - .20 - ring * .1, .4 + ring * .2, .56 + ring * .1, .4 + ring * .2, core, .035f * open, PixelGeometry.FULL_BRIGHT);
        }
    }
}
