/*
 * Sphere geometry for the three domain kinds, given as integer codes. It provides radius caps,
 * strict containment, overlap, nesting, sphere-box intersection and the expansion curve over age.
 */
package com.telrozo.voiddomain.core;

import com.telrozo.voiddomain.platform.Numbers;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DomainVolume {
  public static final int SHRINE = 0;
  public static final int BARRAGE = 1;
  public static final int UNLIMITED_VOID = 2;

  public static final float DEFAULT_SHRINE_RADIUS = 64f;
  public static final float DEFAULT_VOID_RADIUS = 40f;

  private DomainVolume() {}

  public static boolean validKind(int kind) { return kind >= SHRINE && kind <= UNLIMITED_VOID; }

  /**
   * Every kind other than SHRINE gets 50, including invalid codes.
   */
  public static int maxRadius(int kind) { return kind == SHRINE ? 80 : 50; }

  /** Distance between centers plus the child's own radius must stay 0.05 blocks inside the parent. */
  public static boolean encloses(Vec3 outerCenter, double outerRadius, Vec3 innerCenter,
      double innerRadius) {
    // With an outer radius of 40 at the origin, an inner sphere of radius 10 at distance 29.9
    // passes (39.9 < 39.95), but at distance 30 it fails.
    return innerRadius > 0 && outerRadius > innerRadius
        && outerCenter.m_82554_(innerCenter) + innerRadius < outerRadius - 0.05;
  }

  /** Strict sphere membership test. */
  public static boolean contains(Vec3 center, double radius, Vec3 point) {
    return radius > 0 && center.m_82557_(point) < radius * radius;
  }

  /** True when both spheres have a positive radius and overlap. */
  public static boolean overlaps(Vec3 firstCenter, double firstRadius, Vec3 secondCenter,
      double secondRadius) {
    double sum = firstRadius + secondRadius;
    // Spheres that only touch, with center distance equal to the sum of radii, do not count as
    // overlapping.
    return firstRadius > 0 && secondRadius > 0
        && firstCenter.m_82557_(secondCenter) < sum * sum;
  }

  /** Smoothstep expansion curve; barrages are always fully expanded. */
  public static float expansion(int kind, float age) {
    if (kind == BARRAGE) return 1f;
    // The void expands fully within 0.20 age units. Shrines start at 0.40 and finish at 2.20, so
    // age 1.3 gives t = 0.5 and expansion 0.5.
    float t = kind == UNLIMITED_VOID ? age / 0.20f : (age - 0.40f) / 1.80f;
    t = Numbers.clamp(t, 0f, 1f);
    return t * t * (3f - 2f * t);
  }

  public static float freezeRadius(int kind, float radius, float age) {
    // The void always freezes at its full radius, whatever its age.
    return kind == UNLIMITED_VOID ? radius : radius * expansion(kind, age);
  }

  /** Exact AABB-sphere intersection test. */
  public static boolean intersects(Vec3 center, double radius, AABB bounds) {
    if (radius <= 0) return false;
    // Clamping the center into the box gives the nearest box point. Unlike contains, a point
    // exactly on the sphere's surface counts here.
    double x = Numbers.clamp(center.f_82479_, bounds.f_82288_, bounds.f_82291_) - center.f_82479_;
    double y = Numbers.clamp(center.f_82480_, bounds.f_82289_, bounds.f_82292_) - center.f_82480_;
    double z = Numbers.clamp(center.f_82481_, bounds.f_82290_, bounds.f_82293_) - center.f_82481_;
    return x * x + y * y + z * z <= radius * radius;
  }
}
