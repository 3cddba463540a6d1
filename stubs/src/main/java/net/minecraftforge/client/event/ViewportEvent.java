// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraftforge.eventbus.api.Event;

/** Posted while the view of a frame is set up: camera angles, fog colour and fog distances. */
public class ViewportEvent extends Event {
    /**
     * Viewport events carry the camera and partial tick; the subclasses expose mutable camera
     * angles, fog colour or fog distances for a handler to change.
     */
    private final Camera camera;
    private final double partialTick;

    protected ViewportEvent(Camera camera, double partialTick) {
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Camera getCamera() { return camera; }

    public double getPartialTick() { return partialTick; }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            super(camera, partialTick);
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }

        public void setYaw(float value) { yaw = value; }

        public float getPitch() { return pitch; }

        public void setPitch(float value) { pitch = value; }

        public float getRoll() { return roll; }

        public void setRoll(float value) { roll = value; }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, double partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }

        public void setRed(float value) { red = value; }

        public float getGreen() { return green; }

        public void setGreen(float value) { green = value; }

        public float getBlue() { return blue; }

        public void setBlue(float value) { blue = value; }
    }

    /** Changed distances are taken only when the event is cancelled. */
    public static class RenderFog extends ViewportEvent {
        /**
         * Forge's RenderFog also carries a fog shape with its own getter and setter, which this
         * stub leaves out.
         */
        private final FogRenderer.FogMode mode;
        private float nearPlaneDistance, farPlaneDistance;

        public RenderFog(FogRenderer.FogMode mode, Camera camera, double partialTick, float nearPlaneDistance, float farPlaneDistance) {
            super(camera, partialTick);
            this.mode = mode;
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
        }

        public FogRenderer.FogMode getMode() { return mode; }

        public float getNearPlaneDistance() { return nearPlaneDistance; }

        public void setNearPlaneDistance(float value) { nearPlaneDistance = value; }

        public float getFarPlaneDistance() { return farPlaneDistance; }

        public void setFarPlaneDistance(float value) { farPlaneDistance = value; }
    }
}
