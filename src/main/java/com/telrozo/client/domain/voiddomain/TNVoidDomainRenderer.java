package com.telrozo.client.domain.voiddomain;

import com.telrozo.entity.domain.VoidDomainEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Void-domain entities have no model of their own; the renderer only supplies a texture location. */
public class TNVoidDomainRenderer extends EntityRenderer<VoidDomainEntity> {

    private static final ResourceLocation EMPTY =
            new ResourceLocation("telrozo", "textures/entity/orb_glow.png");

    public TNVoidDomainRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * The argument is never read; every void-domain entity gets the same texture location.
     */
    @Override
    public ResourceLocation m_5478_(VoidDomainEntity entity) {
        return EMPTY;
    }
}
