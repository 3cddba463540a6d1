/*
 * Registers three shaders on the mod event bus, all with the same vertex format. Each loaded
 * instance goes to the setShader callback of the class that draws with it: the void itself,
 * terrain clearing for DomainWorldCapture, and the inner streams. Until this event has run,
 * UnlimitedVoidRenderer.ready returns false and the after-level render in VoidDomainClient does
 * nothing.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VoidDomainShaders {

    private VoidDomainShaders() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException {
        ResourceProvider provider = event.getResourceProvider();
        event.registerShader(new EffectShader(provider, id("unlimited_void"), DefaultVertexFormat.f_85819_), UnlimitedVoidRenderer::setShader);
        event.registerShader(new EffectShader(provider, id("void_terrain_clear"), DefaultVertexFormat.f_85819_), DomainWorldCapture::setShader);
        event.registerShader(new EffectShader(provider, id("void_stream"), DefaultVertexFormat.f_85819_), VoidStreamRenderer::setShader);
    }

    /**
     * All shader ids live in the telrozo namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("telrozo", path);
    }

}
