/*
 * Checks DomainVolume's geometry and timing helpers. These are sphere-in-sphere, point-in-sphere,
 * sphere-sphere and sphere-box tests, where spheres need strict overlap but a box counts when only
 * touched. It also checks the per-kind expansion curve and the freeze radius.
 */
package com.telrozo.voiddomain.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DomainVolumeTest {
    private static final Vec3 O = Vec3.f_82478_;

    @Test
    void spheresAndBoxesMeetStrictlyBoxesTouching() {
        // A radius of 5 at 4.9 reaches 9.9 and is enclosed; at 4.96 it reaches 9.96 and is
        // refused. Equal spheres and zero-radius domains enclose nothing.
        assertTrue(DomainVolume.encloses(O, 10, new Vec3(4.9, 0, 0), 5));
        assertFalse(DomainVolume.encloses(O, 10, new Vec3(4.96, 0, 0), 5) || DomainVolume.encloses(O, 10, O, 10) || DomainVolume.encloses(O, 10, O, 0));
        // A point 1.99 away lies in radius 2, but one exactly 2 away does not, and radius 0
        // contains nothing, not even its centre.
        assertTrue(DomainVolume.contains(O, 2, new Vec3(1.99, 0, 0)));
        assertFalse(DomainVolume.contains(O, 2, new Vec3(2, 0, 0)) || DomainVolume.contains(O, 0, O));
        // Radii 2 and 3 sum to 5, so centres 4.99 apart overlap and centres 5 apart do not.
        assertTrue(DomainVolume.overlaps(O, 2, new Vec3(4.99, 0, 0), 3));
        assertFalse(DomainVolume.overlaps(O, 2, new Vec3(5, 0, 0), 3) || DomainVolume.overlaps(O, 0, O, 3));
        AABB box = new AABB(2, -1, -1, 4, 1, 1);
        // The box starts at x 2, so a sphere of radius 2 at the origin touches its face and
        // counts, while 1.99 does not. A sphere at (0, 3, 0) with radius 2.2 misses the box's edge
        // at (2, 1, 0), which is about 2.83 away.
        assertTrue(DomainVolume.intersects(O, 2, box) && DomainVolume.intersects(new Vec3(3, 0, 0), 0.1, box));
        assertFalse(DomainVolume.intersects(O, 1.99, box) || DomainVolume.intersects(new Vec3(0, 3, 0), 2.2, box) || DomainVolume.intersects(O, 0, box));
    }

    @Test
    void expansionCurvePerKind() {
        assertEquals(1f, DomainVolume.expansion(DomainVolume.BARRAGE, 0f));
        assertEquals(0.5f, DomainVolume.expansion(DomainVolume.UNLIMITED_VOID, 0.10f), 1e-5);
        assertEquals(0f, DomainVolume.expansion(DomainVolume.SHRINE, 0.3f));
        // SHRINE stays 0 at 0.3 and reaches 1 by 3; at 0.85 it gives 0.15625 rather than a
        // straight-line value.
        assertEquals(0.15625f, DomainVolume.expansion(DomainVolume.SHRINE, 0.85f), 1e-5, "smooth, not linear");
        assertEquals(1f, DomainVolume.expansion(DomainVolume.SHRINE, 3f));
        assertEquals(30f, DomainVolume.freezeRadius(DomainVolume.UNLIMITED_VOID, 30f, 0f));
        // SHRINE at 1.30 halves the 30 radius to 15, while UNLIMITED_VOID at 0 keeps the full 30.
        assertEquals(15f, DomainVolume.freezeRadius(DomainVolume.SHRINE, 30f, 1.30f), 1e-4);
    }
}
