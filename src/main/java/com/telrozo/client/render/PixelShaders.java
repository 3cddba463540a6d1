/*
 * Loads this mod's ten shaders when the client's shader registration event fires on the mod bus,
 * and hands each loaded instance to the class that draws with it. Two plain ShaderInstances,
 * pixel_sky and pixel_volume, are kept here and read through sky() and volume(), which
 * PixelRenderTypes uses as shader suppliers. The other eight are EffectShader instances passed to
 * setters on the scene, orb and sword renderers. Each callback runs only once the event hands its
 * shader back, so nothing is set before registration.
 */
package com.telrozo.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.telrozo.client.conflagration.ConflagrationScene;
import com.telrozo.client.domain.judgment.ExecutionerSwordEffect;
import com.telrozo.client.domain.judgment.JudgmentSceneEffect;
import com.telrozo.client.domain.shingan.ShinganSceneEffect;
import com.telrozo.client.orb.OrbVfxRenderer;
import com.telrozo.voiddomain.client.EffectShader;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PixelShaders {
    /**
     * Both fields stay null until register's callbacks run, and a later resource reload can
     * replace them through the same callbacks.
     */
    private static ShaderInstance sky;
    private static ShaderInstance volume;

    private PixelShaders() {}

    public static ShaderInstance sky() { return sky; }
    public static ShaderInstance volume() { return volume; }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException {
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "conflagration_sky"), DefaultVertexFormat.f_85819_),
                ConflagrationScene::setSky);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "conflagration_meteors"), DefaultVertexFormat.f_85819_),
                ConflagrationScene::setMeteors);
        // pixel_sky and pixel_volume use the same vertex format as the render types in
        // PixelRenderTypes, while the EffectShader entries use another; each shader's format has
        // to match the vertices drawn with it.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                new ResourceLocation("telrozo", "pixel_sky"), DefaultVertexFormat.f_85812_),
                shader -> sky = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                new ResourceLocation("telrozo", "pixel_volume"), DefaultVertexFormat.f_85812_),
                shader -> volume = shader);
        // The three orb shaders fill the blue, red and purple slots of OrbVfxRenderer, and
        // orb_volume is the one that goes to setBlue.
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "orb_volume"), DefaultVertexFormat.f_85819_),
                OrbVfxRenderer::setBlue);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "orb_red"), DefaultVertexFormat.f_85819_),
                OrbVfxRenderer::setRed);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "orb_purple"), DefaultVertexFormat.f_85819_),
                OrbVfxRenderer::setPurple);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "shingan_scene"), DefaultVertexFormat.f_85819_),
                ShinganSceneEffect::setShader);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "judgment_scene"), DefaultVertexFormat.f_85819_),
                JudgmentSceneEffect::setShader);
        event.registerShader(new EffectShader(event.getResourceProvider(),
                new ResourceLocation("telrozo", "executioner_sword"), DefaultVertexFormat.f_85819_),
                ExecutionerSwordEffect::setShader);
    }
}
