/*
 * Tints and thickens the fog while the player stands inside a Shingan domain. Each client tick
 * finds the nearest live domain whose radius contains the player and eases a shared strength
 * toward that domain's target. The two fog events then use that strength to blend the fog colour
 * and plane distances. Both strength and active are reset when there is no level or player.
 */
package com.telrozo.client.domain.shingan;

import com.telrozo.entity.domain.ShinganDomainEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class ShinganDomainClient {
    private static ShinganDomainEntity active;
    private static float strength;

    private ShinganDomainClient() {
    }

    /** Tracks the closest domain containing the player and eases the fog strength toward it. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            active = null;
            strength = 0.0F;
            return;
        }
        ShinganDomainEntity nearest = null;
        // Starting at 512 squared also ignores any domain more than 512 blocks away, even if its
        // radius would reach the player.
        double nearestDistance = 512.0 * 512.0;
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (entity instanceof ShinganDomainEntity domain && domain.m_6084_()) {
                double distance = domain.m_20280_(minecraft.f_91074_);
                double reach = domain.domainRadius() * domain.domainRadius();
                if (distance <= reach && distance < nearestDistance) {
                    nearest = domain;
                    nearestDistance = distance;
                }
            }
        }
        active = nearest;
        // Full strength applies more than 2 blocks inside the edge, ramping linearly to 0 at the
        // edge, and the result is scaled by appearance. For example, radius 20 and distance 19
        // give (20 - 19) / 2 = 0.5.
        float desired = nearest == null ? 0.0F : Math.min(1.0F,
                (float) (Math.sqrt(nearestDistance) < nearest.domainRadius() - 2.0F ? 1.0
                        : (nearest.domainRadius() - Math.sqrt(nearestDistance)) / 2.0))
                * nearest.appearance(0.0F);
        // Closes 18% of the remaining gap each tick, so strength easing from 0 toward 1 reads
        // 0.18, then about 0.33.
        strength += (desired - strength) * 0.18F;
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Skipped below 0.005, and whenever the camera's fog type is anything other than NONE, so
        // only open-air fog is tinted.
        if (strength < 0.005F || event.getCamera().m_167685_() != FogType.NONE) {
            return;
        }
        // Each channel is blended toward a fixed colour by strength, and at strength 1 the colour
        // is exactly (0.30, 0.095, 0.38).
        event.setRed(event.getRed() + (0.30F - event.getRed()) * strength);
        event.setGreen(event.getGreen() + (0.095F - event.getGreen()) * strength);
        event.setBlue(event.getBlue() + (0.38F - event.getBlue()) * strength);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        // Unlike the colour, which fades out with strength, the plane distances stop being changed
        // as soon as no domain is active.
        if (active == null || strength < 0.005F || event.getCamera().m_167685_() != FogType.NONE
                || event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        // The domain caps the fog planes, for example radius 20 limits near to 8.4 and far to 25,
        // and the caps are blended in by strength. Existing shorter distances are kept.
        float near = Math.min(event.getNearPlaneDistance(), active.domainRadius() * 0.42F);
        float far = Math.min(event.getFarPlaneDistance(), active.domainRadius() * 1.25F);
        event.setNearPlaneDistance(event.getNearPlaneDistance()
                + (near - event.getNearPlaneDistance()) * strength);
        event.setFarPlaneDistance(event.getFarPlaneDistance()
                + (far - event.getFarPlaneDistance()) * strength);
        // Forge applies the changed plane distances only when the event is canceled.
        event.setCanceled(true);
    }
}
