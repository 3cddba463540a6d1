/*
 * Builds the screen-space world effect for a JudgmentDomainEntity once setShader has supplied a
 * shader. effect() returns null for other entities, when no shader is set, or when visibility is
 * below .001. Otherwise its uniform callback captures the stage first, then passes the captured
 * colour and depth, the cold flag, the court's forward direction, age, radius and visibility to
 * the shader.
 */
package com.telrozo.client.domain.judgment;

import com.telrozo.client.vfx.WorldEffect;
import com.telrozo.client.vfx.WorldVfxRenderer;
import com.telrozo.entity.domain.JudgmentDomainEntity;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.entity.Entity;

public final class JudgmentSceneEffect {
    private static ShaderInstance shader;
    private JudgmentSceneEffect() {}
    public static void setShader(ShaderInstance value) { shader = value; }
    public static WorldEffect effect(Entity entity, float partialTick) {
        if (!(entity instanceof JudgmentDomainEntity domain) || shader == null) return null;
        float age = domain.visualAge(partialTick), visibility = domain.visibility(partialTick);
        if (visibility < .001f) return null;
        // Age and visibility are sampled once when the effect is built. capture() runs before
        // color() and depth() are read, so the shader receives that frame's stage.
        return new WorldEffect(shader, domain.m_20182_(), 0, true, true, (uniforms, frame) -> {
            JudgmentStageCapture.capture(domain, frame);
            uniforms.m_173350_("StageColor", JudgmentStageCapture.color());
            uniforms.m_173350_("StageDepth", JudgmentStageCapture.depth());
            uniforms.m_173356_("Cold").m_5985_(JudgmentTimeline.cold(age) ? 1f : 0f);
            WorldVfxRenderer.vector(uniforms, "CourtForward", domain.local(0.0, 0.0, 1.0));
            uniforms.m_173356_("Age").m_5985_(age);
            uniforms.m_173356_("Radius").m_5985_(JudgmentDomainEntity.FIELD_RADIUS);

            uniforms.m_173356_("Visibility").m_5985_(visibility);
        });
    }
}
