// Stand-in for Minecraft 1.20.1's com.mojang.math, not the library: only what this mod calls, written from its calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: gives the rotation by an angle around it. */
@FunctionalInterface
public interface Axis {
    /** +X. */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** +Y. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** +Z. */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
