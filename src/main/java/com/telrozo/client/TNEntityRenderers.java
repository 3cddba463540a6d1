/*
 * Registers, on the client mod bus, the renderer factory the game uses for each entity type from
 * TNEntities. Each constructor reference is called by the game when it builds its entity
 * renderers.
 */
package com.telrozo.client;

import com.telrozo.client.domain.judgment.JudgmentDomainRenderer;
import com.telrozo.client.domain.shingan.TNShinganDecorRenderer;
import com.telrozo.client.domain.shingan.TNShinganDomainRenderer;
import com.telrozo.client.domain.voiddomain.TNVoidDomainRenderer;
import com.telrozo.client.orb.TNOrbRenderer;
import com.telrozo.client.orb.TNShardRenderer;
import com.telrozo.register.TNEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 实体渲染器登记。燎天实体本身不渲染,用空渲染器;三色球共用 {@link TNOrbRenderer}。
 */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TNEntityRenderers {

    private TNEntityRenderers() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer makes the conflagration entity draw nothing of its own.
        event.registerEntityRenderer(TNEntities.CONFLAGRATION.get(), NoopRenderer::new);
        // The three orb types share one factory, so any colour difference is not set at
        // registration and must come from inside TNOrbRenderer.
        event.registerEntityRenderer(TNEntities.BLUE_ORB.get(), TNOrbRenderer::new);
        event.registerEntityRenderer(TNEntities.RED_ORB.get(), TNOrbRenderer::new);
        event.registerEntityRenderer(TNEntities.PURPLE_ORB.get(), TNOrbRenderer::new);
        // Every entity type named here must already be registered, because get() is called when
        // the event fires.
        event.registerEntityRenderer(TNEntities.ORB_SHARD.get(), TNShardRenderer::new);
        event.registerEntityRenderer(TNEntities.VOID_DOMAIN.get(), TNVoidDomainRenderer::new);
        event.registerEntityRenderer(TNEntities.SHINGAN_DOMAIN.get(), TNShinganDomainRenderer::new);
        event.registerEntityRenderer(TNEntities.SHINGAN_DECOR.get(), TNShinganDecorRenderer::new);
        event.registerEntityRenderer(TNEntities.JUDGMENT_DOMAIN.get(), JudgmentDomainRenderer::new);
    }
}
