/*
 * Builds a sword-swing shader effect for a judgment domain entity whose verdict is DEATH, shown
 * only between visual ages 173 and 232. effect derives formation, swing and fade from the age,
 * turns the blade axis in the domain's local frame, and returns a WorldEffect whose callback
 * writes these as uniforms. effect returns null until setShader has been given a shader.
 */
package com.telrozo.client.domain.judgment;

import com.telrozo.client.vfx.WorldEffect;
import com.telrozo.client.vfx.WorldVfxRenderer;
import com.telrozo.entity.domain.JudgmentDomainEntity;
import com.telrozo.spell.domain.JudgmentRules;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class ExecutionerSwordEffect {
  private static ShaderInstance shader;

  private ExecutionerSwordEffect() {
  }

  public static void setShader(ShaderInstance value) {
    shader = value;
  }

  public static WorldEffect effect(Entity entity, float partial) {
    if (!(entity instanceof JudgmentDomainEntity domain)
        || shader == null || domain.verdict() != JudgmentRules.DEATH) return null;
    float age = domain.visualAge(partial);
    if (age < 173f || age >= 232f) return null;
    // Formation input runs from 0 at age 173 to 1 at 193, and swing input from 0 at 201 to 1 at
    // 212.
    float formed = JudgmentDomainEntity.smooth((age - 173f) / 20f);
    float swing = JudgmentDomainEntity.smooth((age - 201f) / 11f);
    // Fade input reaches 1 at age 232, where the check above stops the effect.

    float opacity = formed * (1f - JudgmentDomainEntity.smooth((age - 216f) / 16f)) * domain.visibility(partial);
    if (opacity < 0.001f) return null;
    // Swing 0 gives -65 degrees and swing 1 gives 67 degrees.
    double angle = Math.toRadians(-65f + swing * 132f);
    // Axis (-sin, cos) and right (cos, sin) have dot product zero, so they stay perpendicular in
    // the local XY plane.
    Vec3 axis = domain.local(-Math.sin(angle), Math.cos(angle), 0.0);
    Vec3 right = domain.local(Math.cos(angle), Math.sin(angle), 0.0);
    return new WorldEffect(shader,
        domain.m_20182_().m_82549_(domain.local(0.0, 2.8, 3.7)), 10, false, false,
        (uniform, frame) -> {
          WorldVfxRenderer.vector(uniform, "Axis", axis);
          WorldVfxRenderer.vector(uniform, "Right", right);
          WorldVfxRenderer.vector(uniform, "Normal", domain.local(0.0, 0.0, 1.0));
          uniform.m_173356_("Formation").m_5985_(formed);
          uniform.m_173356_("Visibility").m_5985_(opacity);
          uniform.m_173356_("Age").m_5985_(age);
        });
  }
}
