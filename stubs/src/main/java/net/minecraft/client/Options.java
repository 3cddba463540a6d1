// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client;

/** The player's options: the screen effect scale (accessibility, 0..1) and the camera type. */
public class Options {
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> m_231924_() { return screenEffectScale; }

    public CameraType m_92176_() { return cameraType; }
}
