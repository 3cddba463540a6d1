/*
 * Fallback renderer that draws an orb with geometry from TechniqueEffects whenever OrbVfxRenderer
 * has no shader for its kind. The pose is scaled uniformly by the orb's visual scale, and drawing
 * is dispatched by subclass, with blue as the default, before the base renderer runs.
 */
package com.telrozo.client.orb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telrozo.client.render.PixelGeometry;
import com.telrozo.entity.orb.PurpleOrbEntity;
import com.telrozo.entity.orb.RedOrbEntity;
import com.telrozo.entity.orb.TNOrbEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class TNOrbRenderer extends EntityRenderer<TNOrbEntity> {
    public TNOrbRenderer(EntityRendererProvider.Context context){super(context);this.f_114477_=0F;}

    @Override
    public ResourceLocation m_5478_(TNOrbEntity entity){return PixelGeometry.PIXEL;}

    @Override
    public void m_7392_(TNOrbEntity entity,float entityYaw,float partialTick,PoseStack poseStack,MultiBufferSource buffers,int packedLight){
        // The shader effect draws this orb instead, so drawing here as well would render it twice.
        if(OrbVfxRenderer.ready(entity))return;
        float scale=entity.visualScale(partialTick);
        if(scale<.01F)return;
        // Time wraps every 24000 ticks, which keeps the float small enough to stay precise.
        float time=entity.m_9236_().m_46467_()%24000L+partialTick;
        poseStack.m_85836_();poseStack.m_85841_(scale,scale,scale);
        if(entity instanceof PurpleOrbEntity purple)TechniqueEffects.purple(poseStack,buffers,time,purple.phase(),purple.explodeProgress());
        else if(entity instanceof RedOrbEntity red)TechniqueEffects.red(poseStack,buffers,time,red.visualDirection(),red.visualFlying(),red.explodeProgress()<0?-1F:red.explodeProgress()+partialTick);
        else TechniqueEffects.blue(poseStack,buffers,time);
        // The pose is popped before super, so the base renderer does not inherit the orb scale.
        poseStack.m_85849_();super.m_7392_(entity,entityYaw,partialTick,poseStack,buffers,packedLight);
    }
}
