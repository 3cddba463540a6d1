/*
 * Draws three animated pixel-art effects into one translucent volume buffer from the buffer
 * source, building every shape from PixelGeometry cubes and beams with core and arc as shared
 * helpers. Blue is a pulsing core with arcs, inward-spiralling arms and drifting motes; red is a
 * core with rings and tendrils aimed along a travel direction, or a spherical burst once an
 * explosion tick is given; purple shows two orbiting cores merging, or a blast. Each frame is
 * computed only from its arguments, so callers must pass a steadily advancing time.
 */
package com.telrozo.client.orb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.telrozo.TelroZoConfig;
import com.telrozo.client.render.PixelGeometry;
import com.telrozo.client.render.PixelRenderTypes;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class TechniqueEffects {
   /**
    * Unit axes used as arc planes and as fallback references for cross products.
    */
   private static final Vec3 X = new Vec3(1.0D, 0.0D, 0.0D);
   private static final Vec3 Y = new Vec3(0.0D, 1.0D, 0.0D);
   private static final Vec3 Z = new Vec3(0.0D, 0.0D, 1.0D);

   private TechniqueEffects() {
   }

   /**
    * Only the core and its three arcs sit inside the time-rotated pose; arms and motes are drawn
    * afterwards in unrotated space. The beat mixes two sines and ranges from about 0.865 to 1.135.
    */
   public static void blue(PoseStack pose, MultiBufferSource buffers, float time) {
      VertexConsumer out = buffers.m_6299_(PixelRenderTypes.volume(PixelGeometry.PIXEL));
      float beat = 1.0F + 0.10F * Mth.m_14031_(time * 0.390F) + 0.035F * Mth.m_14031_(time * 1.70F);
      pose.m_85836_();
      pose.m_252781_(Axis.f_252436_.m_252961_(time * -0.073F));
      pose.m_252781_(Axis.f_252403_.m_252961_(0.40F + time * 0.031F));
      core(pose, out, 0.42D * beat, 0xE9FBFF, 0x1763B5);
      for (int layer = 0; layer < 3; layer++) {
         pose.m_85836_();
         pose.m_252781_(Axis.f_252529_.m_252961_(layer * 0.94F + time * 0.014F));
         // Arc radii are 0.68, 0.87 and 1.06; layer 1 counter-rotates in a lighter color, and each
         // arc spans 4.30 radians, not a full circle.
         arc(pose, out, X, Z, 0.68D + layer * 0.19D, time * (layer == 1 ? -0.19D : 0.15D) + layer * 2.0D, 4.30D, 0.038D + layer * 0.005D, layer == 1 ? 0xB4F6FF : 0x238EFF, 0.86F, 13);
         pose.m_85849_();
      }
      pose.m_85849_();
      for (int arm = 0; arm < 5; arm++) {
         // Arms are staggered by 0.2 in phase; as phase nears 1 the (1 - phase) * 2 term vanishes,
         // so an arm's root spirals in from radius 2.38 to 0.38 and then wraps back out.
         double phase = fract(time * 0.045D + arm * 0.20D);
         Vec3 prev = null;
         for (int j = 0; j <= 7; j++) {
            double t = j / 7.0D;
            double radius = 0.38D + (1.0D - phase) * 2.0D + t * 0.65D;
            // 2.39996 is the golden angle in radians, spreading the five arms without overlap.
            double angle = arm * 2.39996D + time * 0.110D + t * 0.90D;
            Vec3 p = new Vec3(Math.cos(angle) * radius, Math.sin(angle * 0.70D + arm) * radius * 0.48D, Math.sin(angle) * radius);
            // Skipping j == 4 breaks each arm into two beam runs; beams thin and fade toward the
            // tip.
            if (prev != null && j != 4) {
               PixelGeometry.beam(pose, out, prev, p, 0.025D + 0.018D * (1.0D - t), j < 3 ? 0xBDF7FF : 0x2884DE, (float)((1.0D - t * 0.70D) * 0.62D), PixelGeometry.FULL_BRIGHT);
            }
            prev = p;
         }
         // After the loop prev holds the t = 1 point, so the cap cube sits at the arm's outer end.
         PixelGeometry.cube(pose, out, prev, 0.075D, 0x63BDFF, 0.70F);
      }
      for (int i = 0; i < 14; i++) {
         // The 0.618034 offset puts the fourteen motes out of step; each starts at radius 2.23,
         // small and faint, and grows and brightens as it falls to 0.48.
         double phase = fract(time * 0.055D + i * 0.618034D);
         double radius = 0.48D + (1.0D - phase) * 1.75D;
         double angle = i * 2.39996D + time * 0.070D;
         PixelGeometry.cube(pose, out, new Vec3(Math.cos(angle) * radius, Math.sin(i * 1.90D + time * 0.080D) * radius * 0.65D, Math.sin(angle) * radius), 0.035D + 0.065D * phase, i % 4 == 0 ? 0xD4FAFF : 0x2D8EEB, (float)(0.25D + 0.70D * phase));
      }
   }

   public static void red(PoseStack pose, MultiBufferSource buffers, float time, Vec3 direction, boolean flying, float explosion) {
      VertexConsumer out = buffers.m_6299_(PixelRenderTypes.volume(PixelGeometry.PIXEL));
      Vec3 axis = direction.m_82541_();
      // side and up complete an orthonormal frame around axis; a nearly vertical axis (|y| > 0.95)
      // uses X as reference so the cross product does not collapse.
      Vec3 side = axis.m_82537_(Math.abs(axis.f_82480_) > 0.95D ? X : Y).m_82541_();
      Vec3 up = side.m_82537_(axis).m_82541_();
      // Any nonnegative explosion value hands drawing to burst and skips the projectile.
      if (explosion >= 0.0F) {
         burst(pose, out, time, explosion, axis, side, up);
         return;
      }
      pose.m_85836_();
      pose.m_252781_(Axis.f_252436_.m_252961_(time * 0.160F));
      pose.m_252781_(Axis.f_252529_.m_252961_(time * -0.110F));
      double pulse = 1.0D + 0.13D * Math.sin(time * 0.650D);
      core(pose, out, 0.20D * pulse, 0xFFF0D7, 0xEF2641);
      pose.m_85849_();
      for (int ring = 0; ring < 3; ring++) {
         double ringPhase = fract(time * 0.065D + ring / 3.0D);
         // Flying rings grow from 0.32 to 1.27 while sliding up to 2.8 units back along the axis;
         // otherwise they shrink from 0.75 to 0.33 and bob near the center. Each fades out as its
         // phase wraps.
         double ringSize = flying ? 0.32D + ringPhase * 0.95D : 0.75D - ringPhase * 0.42D;
         Vec3 center = axis.m_82490_(flying ? -ringPhase * 2.80D : Math.sin(time * 0.200D + ring) * 0.12D);
         pose.m_85836_();
         pose.m_85837_(center.f_82479_, center.f_82480_, center.f_82481_);
         arc(pose, out, side, up, ringSize, time * -0.230D + ring * 2.10D, 4.70D, 0.045D, ring == 0 ? 0xFFD6C5 : 0xF92B42, (float)(0.86D * (1.0D - ringPhase)), 12);
         pose.m_85849_();
      }
      for (int tendril = 0; tendril < 6; tendril++) {
         // Tendrils are 60 degrees apart; floor(time / 2) turns the set by 0.19 radians in steps
         // every two time units.
         double theta = tendril * Math.PI / 3.0D + Math.floor(time / 2.0F) * 0.190D;
         Vec3 radial = side.m_82490_(Math.cos(theta)).m_82549_(up.m_82490_(Math.sin(theta)));
         double length = 0.80D + 0.24D * Math.sin(time * 0.500D + tendril * 2);
         Vec3 a = radial.m_82490_(0.25D);
         // While flying the bend and tip trail 0.8 and 2.9 units behind; otherwise they lean
         // slightly forward.
         Vec3 b = radial.m_82490_(length * 0.70D).m_82549_(axis.m_82490_(flying ? -0.80D : 0.05D));
         Vec3 c = radial.m_82490_(length).m_82549_(axis.m_82490_(flying ? -2.90D : 0.16D));
         PixelGeometry.beam(pose, out, a, b, 0.038D, 0xFFCCD0, 0.83F, PixelGeometry.FULL_BRIGHT);
         PixelGeometry.beam(pose, out, b, c, 0.027D, 0xB80E35, 0.65F, PixelGeometry.FULL_BRIGHT);
      }
      if (flying) {
         for (int i = 0; i < 14; i++) {
            // Trail particles run from the center to 4 units behind, widening to a 0.55 spread
            // while shrinking and fading.
            double t = fract(time * 0.075D + i * 0.618034D);
            double angle = i * 2.400D + time * 0.130D;
            Vec3 p = axis.m_82490_(-t * 4.0D).m_82549_(side.m_82490_(Math.cos(angle) * t * 0.55D)).m_82549_(up.m_82490_(Math.sin(angle) * t * 0.55D));
            PixelGeometry.cube(pose, out, p, 0.055D + 0.050D * (1.0D - t), i % 3 == 0 ? 0xFFE1C9 : 0xE22241, (float)(1.0D - t));
         }
      }
   }

   /**
    * explosion is a tick count; a nonnegative value draws the blast, otherwise phase drives
    * fusion.
    */
   public static void purple(PoseStack pose, MultiBufferSource buffers, float time, int phase, int explosion) {
      VertexConsumer out = buffers.m_6299_(PixelRenderTypes.volume(PixelGeometry.PIXEL));
      if (explosion >= 0) {
         // The blast lasts 18 ticks: t is clamped to [0, 1], radius grows fast early through the
         // 0.55 power, and fade is quadratic, e.g. tick 9 gives t = 0.5 and fade = 0.25.
         float t = Mth.m_14036_(explosion / 18.0F, 0.0F, 1.0F);
         double radius = 0.50D + TelroZoConfig.purpleBlastRadius() * Math.pow(t, 0.55D);
         float fade = (1.0F - t) * (1.0F - t);
         core(pose, out, 0.72D * (1.0D - 0.50D * t), 0xF7EEFF, 0xA72BFF);
         arc(pose, out, X, Z, radius, time * 0.030D, 6.10D, 0.1D, 0xD66BFF, fade, 42);
         arc(pose, out, Y, X, radius * 0.82D, time * -0.020D, 6.10D, 0.08D, 0x6B4CFF, fade * 0.80F, 36);
         for (int i = 0; i < 42; i++) {
            double a = i * 2.39996D + time * 0.040D;
            // A Fibonacci spiral spreads the spokes evenly over a sphere: y steps uniformly from
            // just below 1 to just above -1 while the angle advances by the golden angle.
            double y = 1.0D - 2.0D * (i + 0.5D) / 42.0D;
            Vec3 d = new Vec3(Math.cos(a) * Math.sqrt(1.0D - y * y), y, Math.sin(a) * Math.sqrt(1.0D - y * y));
            PixelGeometry.beam(pose, out, d.m_82490_(radius * 0.60D), d.m_82490_(radius * 1.18D), 0.045D, i % 2 == 0 ? 0xE8C6FF : 0x7B65FF, fade, PixelGeometry.FULL_BRIGHT);
         }
         for (int i = 0; i < 16; i++) {
            double a = i * 2.39996D + time * 0.090D;
            Vec3 radial = new Vec3(Math.cos(a), 0.18D * Math.sin(a * 1.70D), Math.sin(a)).m_82541_();
            Vec3 tangent = radial.m_82537_(Math.abs(radial.f_82480_) > 0.90D ? X : Y).m_82541_();
            // Each of the sixteen streamers runs from about 0.72 to 1.22 of the radius in four
            // beams, wobbling sideways along tangent.
            Vec3 previous = radial.m_82490_(radius * (0.72D + 0.06D * Math.sin(time * 0.200D + i)));
            for (int s = 1; s <= 4; s++) {
               double u = s / 4.0D;
               Vec3 next = radial.m_82490_(radius * (0.72D + 0.50D * u)).m_82549_(tangent.m_82490_(Math.sin(time * 0.110D + i * 1.70D + s * 2.10D) * radius * 0.11D));
               PixelGeometry.beam(pose, out, previous, next, 0.035D, i % 3 == 0 ? 0xF5D9FF : 0xB884FF, fade * 0.90F, PixelGeometry.FULL_BRIGHT);
               previous = next;
            }
         }
         return;
      }
      // Math.max(1, ...) keeps the divisor positive when the configured fusion ticks are zero or
      // negative.
      float fusion = Mth.m_14036_((float)phase / Math.max(1, TelroZoConfig.purpleFusionTicks()), 0.0F, 1.0F);
      // The orbit shrinks from 1.92 at fusion = 0 to 0.12 at fusion = 1, pulling the two cores into the
      // center.
      double orbit = 1.8D * (1.0F - fusion) + 0.12D;
      for (int i = 0; i < 2; i++) {
         // The cores start half a turn apart and orbit in opposite directions at different speeds,
         // each tied to the origin by a beam.
         double a = time * (i == 0 ? 0.080D : -0.100D) + i * Math.PI;
         Vec3 c = new Vec3(Math.cos(a) * orbit, Math.sin(a * 1.30D) * orbit * 0.50D, Math.sin(a) * orbit);
         pose.m_85836_();
         pose.m_85837_(c.f_82479_, c.f_82480_, c.f_82481_);
         core(pose, out, 0.24D + 0.22D * fusion, i == 0 ? 0x092C73 : 0x7C102B, i == 0 ? 0x46BFFF : 0xFF6A72);
         pose.m_85849_();
         PixelGeometry.beam(pose, out, c, Vec3.f_82478_, 0.035D, i == 0 ? 0x4AB9FF : 0xFF5268, 0.65F, PixelGeometry.FULL_BRIGHT);
      }
      // The merged core grows from 0.14 to 0.70, and the cube ring widens from radius 0.55 to
      // 1.55.
      core(pose, out, 0.14D + 0.56D * fusion, 0xF4E8FF, 0xA43DFF);
      for (int i = 0; i < 16; i++) {
         double a = i * Math.PI / 8.0D + time * 0.040D;
         PixelGeometry.cube(pose, out, new Vec3(Math.cos(a) * (0.55D + fusion), Math.sin(time * 0.080D + i) * 0.25D, Math.sin(a) * (0.55D + fusion)), 0.040D + 0.050D * fusion, 0xC56BFF, 0.55F + 0.40F * fusion);
      }
   }

   /**
    * Follows the purple blast's 18-tick timing in the red frame: radius uses a 0.42 power, the
    * core shrinks from 0.75 to 0.15, and full rings lie in the side-up, side-axis and world X-Z
    * planes.
    */
   private static void burst(PoseStack pose, VertexConsumer out, float time, float ticks, Vec3 axis, Vec3 side, Vec3 up) {
      float t = Mth.m_14036_(ticks / 18.0F, 0.0F, 1.0F);
      double radius = 0.35D + TelroZoConfig.heBlastRadius() * Math.pow(t, 0.42D);
      float fade = (1.0F - t) * (1.0F - t);
      core(pose, out, 0.15D + 0.60D * (1.0F - t), 0xFFF5E7, 0xF02B46);
      arc(pose, out, side, up, radius, 0.0D, Math.PI * 2.0D, 0.06D + 0.13D * (1.0F - t), 0xFF6671, fade, 24);
      arc(pose, out, side, axis, radius * 0.88D, time * 0.020D, Math.PI * 2.0D, 0.055D, 0xEF2346, fade * 0.75F, 20);
      arc(pose, out, X, Z, radius * 1.13D, time * 0.030D, Math.PI * 2.0D, 0.07D, 0xFFD6C9, fade * 0.60F, 24);
      for (int i = 0; i < 22; i++) {
         double y = 1.0D - 2.0D * (i + 0.5D) / 22.0D;
         double r = Math.sqrt(1.0D - y * y);
         double a = i * 2.39996D;
         Vec3 dir = new Vec3(Math.cos(a) * r, y, Math.sin(a) * r);
         // Spoke length varies by up to 10 percent through sin(i), and each spoke gets a cube at
         // the nominal radius.
         PixelGeometry.beam(pose, out, dir.m_82490_(radius * 0.72D), dir.m_82490_(radius * (1.15D + 0.10D * Math.sin(i))), 0.035D + 0.035D * (1.0F - t), i % 4 == 0 ? 0xFFF0D8 : 0xEA2449, fade, PixelGeometry.FULL_BRIGHT);
         PixelGeometry.cube(pose, out, dir.m_82490_(radius), 0.07D + 0.08D * (1.0F - t), 0xFF8791, fade);
      }
   }

   /**
    * Builds a voxel sphere on a 7x7x7 lattice with cell size * 0.27: squared distance up to 2.5 is
    * the solid center, 5.5 to 11.2 the shell, and the empty band between lets the center show
    * through.
    */
   private static void core(PoseStack pose, VertexConsumer out, double size, int center, int rim) {
      int grid = 3;
      double cell = size * 0.27D;
      for (int x = -grid; x <= grid; x++) {
         for (int y = -grid; y <= grid; y++) {
            for (int z = -grid; z <= grid; z++) {
               double d2 = x * x + y * y + z * z;
               if (d2 <= 11.2D && (d2 >= 5.5D || d2 <= 2.5D)) {
                  boolean shell = d2 >= 5.5D;
                  double edge = Math.min(1.0D, Math.sqrt(d2) / 3.35D);
                  // Shell cells past 0.88 of 3.35, squared distance above about 8.7, take a shaded
                  // rim color as an outer edge.
                  int color = shell ? (edge < 0.88D ? rim : PixelGeometry.shade(rim, 0.58F)) : center;
                  float alpha = shell ? (float)(0.62D + edge * 0.18D) : 0.98F;
                  PixelGeometry.cube(pose, out, new Vec3(x * cell, y * cell, z * cell), cell * (shell ? 0.76D : 1.08D), color, alpha);
               }
            }
         }
      }
      PixelGeometry.cube(pose, out, Vec3.f_82478_, cell * 0.74D, center, 1.0F);
      arc(pose, out, X, Y, size * 0.78D, 0.10D, 5.25D, size * 0.035D, PixelGeometry.shade(rim, 0.82F), 0.68F, 15);
      arc(pose, out, Y, Z, size * 0.84D, 0.72D, 4.55D, size * 0.026D, rim, 0.54F, 13);
      arc(pose, out, Z, X, size * 0.91D, 1.35D, 3.85D, size * 0.022D, PixelGeometry.shade(rim, 0.48F), 0.42F, 11);
   }

   /**
    * Draws segments beams along an arc in the plane of u and v, circular only when they are
    * perpendicular unit vectors. Indices with i % 7 == 5 are skipped, e.g. 13 segments lose 5 and
    * 12.
    */
   public static void arc(PoseStack pose, VertexConsumer out, Vec3 u, Vec3 v, double radius, double start, double length, double width, int color, float alpha, int segments) {
      for (int i = 0; i < segments; i++) {
         if (i % 7 != 5) {
            // Multiplying before dividing lands the final end exactly at start + length.
            double a = start + length * i / segments;
            double b = start + length * (i + 1) / segments;
            PixelGeometry.beam(pose, out, u.m_82490_(Math.cos(a) * radius).m_82549_(v.m_82490_(Math.sin(a) * radius)), u.m_82490_(Math.cos(b) * radius).m_82549_(v.m_82490_(Math.sin(b) * radius)), width, color, alpha, PixelGeometry.FULL_BRIGHT);
         }
      }
   }

   /**
    * Gives the fractional part in [0, 1) for negative input too, e.g. -0.25 yields 0.75.
    */
   private static double fract(double n) {
      return n - Math.floor(n);
   }
}
