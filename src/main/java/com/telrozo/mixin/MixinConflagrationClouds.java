/*
 * Hides clouds while ConflagrationScene.rendering() reports true by cancelling
 * LevelRenderer.renderClouds at its head; in every other case the normal method runs unchanged.
 */
package com.telrozo.mixin;

import com.telrozo.client.conflagration.ConflagrationScene;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class MixinConflagrationClouds {
	@Inject(method = "renderClouds", at = @At("HEAD"), cancellable = true)
	private void telrozo$conflagrationClouds(CallbackInfo ci) {
		if (ConflagrationScene.rendering()) {
			ci.cancel();
		}
	}
}
