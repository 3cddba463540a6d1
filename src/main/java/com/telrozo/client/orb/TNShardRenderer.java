package com.telrozo.client.orb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.telrozo.entity.orb.OrbShardEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Draws a shard as a small copy of the block it carries, centred on the entity and turned by its
 * yaw and pitch.
 */
public final class TNShardRenderer extends EntityRenderer<OrbShardEntity> {
    private static final ResourceLocation BLOCKS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    private final BlockRenderDispatcher blocks;

    public TNShardRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blocks = context.m_234597_();
        this.f_114477_ = 0F;
    }

    @Override
    public ResourceLocation m_5478_(OrbShardEntity entity) {
        return BLOCKS;
    }

    @Override
    public void m_7392_(OrbShardEntity shard, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        BlockState state = shard.blockState();
        // A shard that never received a block still holds air, which has no shape to draw.
        if (state.m_60795_()) return;
        // The block is scaled to the entity's width and centred on its box, so its middle sits at
        // half the width above the entity position.
        float size = shard.m_20205_();
        pose.m_85836_();
        pose.m_85837_(0.0, size / 2.0, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(-shard.m_146908_()));
        pose.m_252781_(Axis.f_252529_.m_252977_(shard.m_146909_()));
        pose.m_85841_(size, size, size);
        pose.m_85837_(-0.5, -0.5, -0.5);
        blocks.renderSingleBlock(state, pose, buffers, packedLight, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        pose.m_85849_();
        super.m_7392_(shard, yaw, partialTick, pose, buffers, packedLight);
    }
}
