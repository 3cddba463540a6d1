// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() { return this == FIRST_PERSON; }
}
