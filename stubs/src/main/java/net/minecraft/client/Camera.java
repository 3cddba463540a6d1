// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** Where a frame is seen from: the camera entity's eye, interpolated between its last two ticks. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot, xRot;

    public void setup(Entity entity, float partial) {
        position = new Vec3(Mth.m_14139_(partial, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partial, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(),
                Mth.m_14139_(partial, entity.f_19856_, entity.m_20189_()));
        yRot = Mth.m_14189_(partial, entity.f_19859_, entity.m_146908_());
        xRot = Mth.m_14179_(partial, entity.f_19860_, entity.m_146909_());
    }

    public Vec3 m_90583_() { return position; }

    public float m_90590_() { return yRot; }

    public float m_90589_() { return xRot; }

    /** The stand-in world has no fluids, so the camera is always in air. */
    public FogType m_167685_() { return FogType.NONE; }
}
