/*
 * Draws glowing streaks that travel through a domain's sphere along its axis, for a short window
 * after the domain appears. render returns early when no shader has been set, there is no level,
 * the age window has passed, opacity is near zero or the camera is too far away. Otherwise it sets
 * GL state inside a GlState.State scope, builds one quad per crossing in a single buffer and
 * uploads it. setShader must be given a shader before anything is drawn. Each streak's lane comes
 * from a sine hash of its index, so lanes stay fixed from frame to frame and only progress changes
 * with age.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.telrozo.voiddomain.platform.Numbers;
import com.telrozo.voiddomain.platform.RenderBuffers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

final class VoidStreamRenderer {
  private static ShaderInstance shader;

  static void setShader(ShaderInstance value) { shader = value; }

  /**
   * RGB values with no alpha byte: the alpha is ORed into the top byte per streak, and the index
   * cycles through the three colors.
   */
  private static final int[] PALETTE = {0xD12D57, 0x5119C8, 0xE999F7};

  static void render(RenderLevelStageEvent event, UnlimitedVoid domain) {
    Minecraft mc = Minecraft.m_91087_();
    if (shader == null || mc.f_91073_ == null) return;
    long now = ClientEffectClock.ticks();
    float partial = event.getPartialTick();
    float age = domain.age(now, partial);
    if (age >= 4.70f) return;
    // Reveal ramps in between ages 0.86 and 1.18, and fade ramps out between 2.60 and 3.40. For
    // example, age 1.02 gives smooth(0.5) = 0.5.
    float reveal = smooth((age - 0.86f) / 0.32f);
    float fade = 1.0f - smooth((age - 2.60f) / 0.80f);
    float opacity = domain.visibility(now, partial) * reveal * fade;
    if (opacity < 0.001f) return;

    float radius = domain.radius;
    Vec3 cameraPos = event.getCamera().m_90583_();
    Vec3 axis = domain.axis;
    double distanceSqr = cameraPos.m_82557_(domain.center);
    float renderRadius = radius + 160.0f;
    // distanceSqr is compared against the squared renderRadius, so the streaks stop drawing 160
    // blocks beyond the sphere's edge.
    if (distanceSqr > renderRadius * renderRadius) return;
    Vec3 right = new Vec3(0, 1, 0).m_82537_(axis).m_82541_();
    Vec3 up = axis.m_82537_(right).m_82541_();
    // Scales with the square of the radius, clamped between 600 and 2600: radius 40 gives 3840,
    // clamped to 2600; radius 16 gives 614; radius 10 gives 240, raised to 600.
    int crossingCount = Numbers.clamp((int) (radius * radius * 2.4), 600, 2600);

    // The state object is closed when the block exits, even if an exception is thrown.
    try (GlState.State renderState = new GlState.State()) {
      // Only projection times pose is uploaded, because every vertex below is written relative to
      // cameraPos.
      shader.m_173356_("ViewProjection").m_5679_(new Matrix4f(event.getProjectionMatrix())
          .mul(event.getPoseStack().m_85850_().m_252922_()));
      RenderSystem.setShader(() -> shader);
      RenderSystem.enableDepthTest();
      RenderSystem.depthFunc(GL11.GL_LEQUAL);
      // Depth testing hides streaks behind terrain, but with depth writes off they never hide each
      // other. Additive ONE blending makes overlaps brighter, and culling is off so quads show
      // from either side.
      RenderSystem.depthMask(false);
      RenderSystem.disableCull();
      RenderSystem.enableBlend();
      RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

      BufferBuilder b = RenderBuffers.begin(VertexFormat.Mode.QUADS,
          DefaultVertexFormat.f_85819_);

      for (int i = 0; i < crossingCount; i++) {
        // A value in [0,1) per streak that sets its speed, length, width and brightness.
        double radial = hash(i * 11.7 + 2.8);
        double angle = hash(i * 5.17 + 9.1) * Math.PI * 2.0;
        // The square root spreads lanes evenly over the disc area. The 0.94 factor keeps extent at
        // least about 0.34 of the radius, so the division below never uses zero.
        double distance = radius * Math.sqrt(hash(i * 17.3 + 3.7)) * 0.94;
        double extent = Math.sqrt(radius * radius - distance * distance);
        double speed = 96.0 + radial * 80.0;
        // The fraction of the chord covered so far, which wraps with fract to restart at the far
        // end. With radius 40, distance 0 and radial 0, it advances 96/80 = 1.2 per unit of age.
        double progress = fract(age * speed / (extent * 2.0) + radial * 17.0);
        double axial = (progress * 2.0 - 1.0) * extent;
        Vec3 base = domain.center
            .m_82549_(right.m_82490_(Math.cos(angle) * distance))
            .m_82549_(up.m_82490_(Math.sin(angle) * distance))
            .m_82549_(axis.m_82490_(axial));
        // Streaks whose base is not above the center height plus 0.1 are skipped, so only the
        // upper half is drawn.
        if (base.f_82480_ < domain.center.f_82480_ + 0.1) continue;
        // Capped at 7 to 21 blocks and at twice the distance left to the chord's nearer end. Since
        // the quad reaches half this length on each side of base, both ends stay on the chord.
        float length = (float) Math.min(7.0 + radial * 14.0,
            Math.max(0.0, 2.0 * (extent - Math.abs(axial))));
        // Alpha fades in over the first 1/12 of progress and out over the last 1/12, then scales
        // by opacity and by 0.52 to 0.96 brightness.
        float alpha = (float) (Math.min(progress * 12.0, 1.0)
            * Math.min((1.0 - progress) * 12.0, 1.0)) * opacity * (0.52f + (float) radial * 0.44f);
        if (length < 0.08 || alpha < 0.015f) continue;

        Vec3 toCamera = cameraPos.m_82546_(base).m_82541_();
        // Built from the axis and the direction to the camera so the quad faces the viewer. When
        // the result is near zero, right is used instead.
        Vec3 side = axis.m_82537_(toCamera);
        if (side.m_82556_() < 0.0001) side = right;
        // Half-width runs from 0.098 to 0.248.
        side = side.m_82541_().m_82490_(0.098 + radial * 0.15);
        Vec3 forward = axis.m_82490_(length * 0.5);
        int color = PALETTE[i % PALETTE.length];
        // For example, alpha 0.5 rounds to 128, which becomes the top byte 0x80 above the RGB
        // color.
        int argb = (Numbers.clamp(Math.round(alpha * 255.0f), 0, 255) << 24) | color;
        // The four corners go in order around the quad, with UV corners from -1 to 1 and
        // camera-relative positions.
        vertex(b, base.m_82546_(side).m_82546_(forward).m_82546_(cameraPos), -1, -1, argb);
        vertex(b, base.m_82549_(side).m_82546_(forward).m_82546_(cameraPos), 1, -1, argb);
        vertex(b, base.m_82549_(side).m_82549_(forward).m_82546_(cameraPos), 1, 1, argb);
        vertex(b, base.m_82546_(side).m_82549_(forward).m_82546_(cameraPos), -1, 1, argb);
      }
      var data = b.m_231168_();
      // The upload is skipped when the builder returns null.
      if (data != null) BufferUploader.m_231202_(data);
    }
  }

  private static void vertex(BufferBuilder b, Vec3 p, float u, float v, int color) {
    b.m_5483_((float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_7421_(u, v).m_193479_(color).m_5752_();
  }

  private static float smooth(float value) {
    // Smoothstep on [0,1]: 0.25 maps to 0.15625 and 0.5 maps to 0.5.
    value = Numbers.clamp(value, 0.0f, 1.0f); return value * value * (3 - 2 * value);
  }

  /**
   * Fractional part of a scaled sine, always in [0,1) and always the same for the same input.
   */
  private static double hash(double value) { return fract(Math.sin(value * 12.9898) * 43758.5453); }
  private static double fract(double value) { return value - Math.floor(value); }
}
