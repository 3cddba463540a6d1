// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The fog of a frame: its colour (the sky is cleared to it) and its distances. The stand-in's
 * shaders have no fog, so the distances are kept for the frame's report only.
 */
public class FogRenderer {
    private static final float SKY_RED = 0.62F, SKY_GREEN = 0.76F, SKY_BLUE = 1.0F;
    private static final float[] color = new float[3];
    private static float start, end;

    private FogRenderer() {}

    public enum FogMode { FOG_SKY, FOG_TERRAIN }

    /** The sky's colour, as the fog colour handlers change it, becomes the clear colour. */
    public static void setupColor(Camera camera, float partialTick) {
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, partialTick, SKY_RED, SKY_GREEN, SKY_BLUE);
        MinecraftForge.EVENT_BUS.post(event);
        color[0] = event.getRed();
        color[1] = event.getGreen();
        color[2] = event.getBlue();
        RenderSystem.clearColor(color[0], color[1], color[2], 1.0F);
    }

    /** Sky fog spans the whole view; terrain fog its last tenth (4 to 64 blocks). A cancelled event's distances win. */
    public static void setupFog(Camera camera, FogMode mode, float farPlane, float partialTick) {
        float near = mode == FogMode.FOG_SKY ? 0.0F : farPlane - Math.max(4.0F, Math.min(64.0F, farPlane / 10.0F));
        ViewportEvent.RenderFog event = new ViewportEvent.RenderFog(mode, camera, partialTick, near, farPlane);
        boolean changed = MinecraftForge.EVENT_BUS.post(event);
        start = changed ? event.getNearPlaneDistance() : near;
        end = changed ? event.getFarPlaneDistance() : farPlane;
    }

    public static float[] color() { return color.clone(); }

    public static float start() { return start; }

    public static float end() { return end; }
}
