/*
 * Turns a Shingan domain entity into a WorldEffect drawn at the domain's position with the shader
 * given to setShader. The effect's uniforms are filled on each draw from the domain's current
 * state.
 */
package com.telrozo.client.domain.shingan;

import com.telrozo.client.vfx.WorldEffect;
import com.telrozo.entity.domain.ShinganDomainEntity;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.Entity;

/** Builds the world shader effect of a Shingan domain. */
public final class ShinganSceneEffect {
    private static ShaderInstance shader;

    private ShinganSceneEffect() {
    }

    public static void setShader(ShaderInstance value) {
        shader = value;
    }

    public static boolean ready() {
        return shader != null;
    }

    public static WorldEffect effect(Entity entity, float partialTick) {
        // No effect is built for other entities, before the shader is set, or while the domain is
        // nearly invisible or not yet expanded.
        if (!(entity instanceof ShinganDomainEntity domain) || shader == null) {
            return null;
        }
        float appearance = domain.appearance(partialTick);
        float expansion = domain.transition(partialTick);
        if (appearance < 0.001F || expansion < 0.001F) {
            return null;
        }
        return new WorldEffect(shader, domain.m_20182_(), 0, true, true,
                (material, frame) -> {
                    // The radius grows with the expansion and is floored at 0.025. Ages are
                    // divided by 20 so the shader receives seconds, using the partialTick fixed
                    // when the effect was built.
                    material.m_173356_("Radius").m_5985_(Math.max(0.025F, domain.domainRadius() * expansion));
                    material.m_173356_("Visibility").m_5985_(appearance);
                    material.m_173356_("Age").m_5985_(domain.visualAge(partialTick) / 20.0F);
                    material.m_173356_("PulseAge").m_5985_(domain.pulseAge(partialTick) / 20.0F);
                    material.m_173356_("Expansion").m_5985_(expansion);
                });
    }
}
