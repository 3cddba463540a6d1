/*
 * Squared distance from the view position to a point. When f_91073_ or f_91074_ is null it returns
 * positive infinity, so any distance limit treats the point as out of range.
 */
package com.telrozo.voiddomain.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

final class EffectView {
    private EffectView() {
    }

    static double distanceToSqr(Vec3 point) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == null || mc.f_91074_ == null
            ? Double.POSITIVE_INFINITY
            : mc.f_91063_.m_109153_().m_90583_().m_82557_(point);
    }
}
