// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.network.protocol.game;

/** A player's move: position and/or look; absent parts answer the given fallback. */
public record ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean hasPos, boolean hasRot) {
    public static ServerboundMovePlayerPacket pos(double x, double y, double z) { return new ServerboundMovePlayerPacket(x, y, z, 0, 0, true, false); }

    public static ServerboundMovePlayerPacket rot(float yRot, float xRot) { return new ServerboundMovePlayerPacket(0, 0, 0, yRot, xRot, false, true); }

    public double m_134129_(double fallback) { return hasPos ? x : fallback; }

    public double m_134140_(double fallback) { return hasPos ? y : fallback; }

    public double m_134146_(double fallback) { return hasPos ? z : fallback; }

    public float m_134131_(float fallback) { return hasRot ? yRot : fallback; }

    public float m_134142_(float fallback) { return hasRot ? xRot : fallback; }
}
