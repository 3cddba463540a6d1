/*
 * Draws a domain entity as a textured sphere around it, a layer of mist quads, drifting star
 * cubes, an expanding ring after an attack pulse and, while the domain is growing, a rim of short
 * beams at its edge. The render method stops early when ShinganSceneEffect.ready() is true or when
 * appearance is at most 0.005. Otherwise every layer uses radius = domainRadius × transition, so
 * all the layers grow together. They share one pushed pose and draw into three buffers: the sky
 * texture, the mist texture and the pixel texture.
 */
package com.telrozo.client.domain.shingan;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telrozo.client.render.PixelGeometry;
import com.telrozo.client.render.PixelRenderTypes;
import com.telrozo.entity.domain.ShinganDomainEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class TNShinganDomainRenderer extends EntityRenderer<ShinganDomainEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("telrozo", "textures/effect/pixel.png");
    private static final ResourceLocation SKY = new ResourceLocation("telrozo", "textures/effect/domain_sky.png");
    private static final ResourceLocation MIST = new ResourceLocation("telrozo", "textures/effect/domain_mist.png");

    public TNShinganDomainRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public ResourceLocation m_5478_(ShinganDomainEntity entity) { return TEXTURE; }

    @Override
    public void m_7392_(ShinganDomainEntity entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (ShinganSceneEffect.ready()) return;
        float appearance = entity.appearance(partial);
        if (appearance <= .005F) return;
        float age = entity.visualAge(partial);
        float transition = entity.transition(partial);
        double radius = entity.domainRadius() * transition;
        pose.m_85836_();
        VertexConsumer sky = buffers.m_6299_(PixelRenderTypes.sky(SKY));
        dome(pose, sky, radius, appearance, age);
        VertexConsumer mist = buffers.m_6299_(RenderType.m_234338_(MIST));
        haze(pose, mist, radius, appearance, age);
        VertexConsumer pixel = buffers.m_6299_(RenderType.m_234338_(PixelGeometry.PIXEL));
        stars(pose, pixel, radius, appearance, age);
        attackPulse(pose, pixel, entity, radius, partial, age, appearance);
        // The rim appears only while transition is below 0.999, and it fades as transition rises:
        // at 0.75 its alpha is a quarter of appearance.
        if (transition < .999F) {
            double sweep = entity.domainRadius() * transition; float alpha = appearance * (1F - transition);
            for (int i = 0; i < 48; i++) {
                double angle = Math.PI * 2D * i / 48D;
                Vec3 a = new Vec3(Math.cos(angle) * sweep, Math.sin(age * .04D + i) * .05D, Math.sin(angle) * sweep);
                // Each of the 48 arcs covers 0.055 radians of its 0.131-radian slot, which leaves
                // gaps between them. Every third arc uses the first color.
                Vec3 b = new Vec3(Math.cos(angle + .055D) * sweep, Math.sin(age * .04D + i + .2D) * .05D, Math.sin(angle + .055D) * sweep);
                PixelGeometry.beam(pose, pixel, a, b, .11D, i % 3 == 0 ? 0xF08BFF : 0x8E35D7, alpha, LightTexture.f_109885_);
            }
        }
        pose.m_85849_();
        super.m_7392_(entity, yaw, partial, pose, buffers, packedLight);
    }

    private static void dome(PoseStack pose, VertexConsumer out, double radius, float alpha, float age) {
        // The sphere is split into 36 latitude bands from the lower pole to the upper pole and 64
        // sectors, giving 2304 quads. The texture wraps once around the sphere. Drift shifts u by
        // 0.00038 per age unit, so a full horizontal scroll takes about 2630 units.
        int sectors = 64, bands = 36;
        for (int band = 0; band < bands; band++) {
            double p1 = -Math.PI / 2D + band * (Math.PI / bands), p2 = -Math.PI / 2D + (band + 1) * (Math.PI / bands);
            for (int sector = 0; sector < sectors; sector++) {
                double a1 = Math.PI * 2D * sector / sectors, a2 = Math.PI * 2D * (sector + 1) / sectors;
                Vec3 v1 = skyPoint(radius, p1, a1), v2 = skyPoint(radius, p1, a2), v3 = skyPoint(radius, p2, a2), v4 = skyPoint(radius, p2, a1);
                float drift = age * .00038F;
                PixelGeometry.texturedFace(pose, out, v1, v2, v3, v4, 0xFFFFFF, alpha, LightTexture.f_109885_,
                        (float)sector / sectors + drift, (float)band / bands, (float)(sector + 1) / sectors + drift, (float)(band + 1) / bands);
            }
        }
    }

    private static void stars(PoseStack pose, VertexConsumer out, double radius, float alpha, float age) {
        for (int i = 0; i < 18; i++) {
            // A step of 2.39996 radians spreads the 18 stars around the sphere. The term (i×17 mod
            // 61)/100 plus 0.22 places their heights between 0.22 and 0.82 of the radius, so the
            // square root stays real. The horizontal distance comes from the sphere equation times
            // 0.965, which sets each star just inside the shell. For example, i = 1 gives y =
            // 0.39r.
            double angle = i * 2.39996D + age * .002D, y = radius * (.22D + ((i * 17) % 61) / 100D), horizontal = Math.sqrt(radius * radius - y * y) * .965D;
            Vec3 position = new Vec3(Math.cos(angle) * horizontal, y + Math.sin(age * .05D + i) * .15D, Math.sin(angle) * horizontal);
            PixelGeometry.cube(pose, out, position, i % 5 == 0 ? .16D : .085D, i % 3 == 0 ? 0xFF9BFF : 0xC54BEF, alpha * .75F);
        }
    }

    /**
     * Here phi is latitude, with −π/2 at the lower pole, and theta is longitude measured in the xz
     * plane.
     */
    private static Vec3 skyPoint(double radius, double phi, double theta) { return new Vec3(radius * Math.cos(phi) * Math.cos(theta), radius * Math.sin(phi), radius * Math.cos(phi) * Math.sin(theta)); }

    private static void haze(PoseStack pose, VertexConsumer out, double r, float alpha, float age) {
        for (int i = 0; i < 24; i++) {
            // There are 24 horizontal squares with half-widths of 5.8 to 7.8. They sit at five
            // distances from 0.28 to 0.76 of the radius and four heights from 0.16 to 1.12, and
            // they turn slowly with age.
            double angle = i * 2.39996D + age * .0015D, radius = r * (.28D + (i % 5) * .12D), x = Math.cos(angle) * radius, z = Math.sin(angle) * radius;
            double y = .16D + (i % 4) * .32D + Math.sin(age * .03D + i) * .08D, size = 5.8D + (i % 3);
            PixelGeometry.face(pose, out, new Vec3(x - size, y, z - size), new Vec3(x + size, y, z - size), new Vec3(x + size, y, z + size), new Vec3(x - size, y, z + size), 0xFFFFFF, alpha * .9F, LightTexture.f_109885_);
        }
    }

    private static void attackPulse(PoseStack pose, VertexConsumer out, ShinganDomainEntity entity, double domainRadius, float partial, float age, float appearance) {
        float pulseAge = entity.pulseAge(partial);
        // The pulse shows only while pulseAge is between 0 and 15, so a negative value draws
        // nothing.
        if (pulseAge < 0F || pulseAge > 15F) return;
        // The ring grows from 20% to 94% of the domain radius, while alpha falls linearly from 0.7
        // × appearance to 0. At pulseAge 7.5, the radius is 0.57 of the domain radius and alpha is
        // 0.35 × appearance.
        double progress = pulseAge / 15D, radius = domainRadius * (.20D + progress * .74D);
        float alpha = (1F - (float)progress) * appearance * .7F;
        int crackCount = 56;
        // Only even indices are drawn, giving 28 cracks that each span 1.6 of the 56 slots with
        // gaps between them. The beam width thins to 60% by the end of the pulse.
        for (int i = 0; i < crackCount; i += 2) {
            double a1 = Math.PI * 2D * i / crackCount, a2 = Math.PI * 2D * (i + 1.6D) / crackCount;
            Vec3 start = new Vec3(Math.cos(a1) * radius, .18D + Math.sin(age * .08D) * .08D, Math.sin(a1) * radius);
            Vec3 end = new Vec3(Math.cos(a2) * radius, .18D + Math.sin(age * .08D) * .08D, Math.sin(a2) * radius);
            PixelGeometry.beam(pose, out, start, end, .12D * (1D - progress * .4D), 0xFF4CB9, alpha, LightTexture.f_109885_);
        }
        for (int i = 0; i < 10; i++) {
            // Ten cubes sit 0.2π apart on the ring and rotate with age.
            double angle = i * Math.PI * .2D + age * .03D;
            PixelGeometry.cube(pose, out, new Vec3(Math.cos(angle) * radius, .28D, Math.sin(angle) * radius), .13D, i % 2 == 0 ? 0xFF9ADE : 0xD74DF0, alpha);
        }
    }
}
