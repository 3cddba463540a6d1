/*
 * Locks camera rotation on the client by cancelling Entity.turn at its head. This happens only
 * when turn is called on the local player while VoidControl.isAffected reports that player.
 */
package com.telrozo.mixin;

import com.telrozo.spell.domain.VoidControl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * 虚空（VoidControl）作用于本地玩家时，锁住其镜头转动。
 */
@Mixin(Entity.class)
public abstract class MixinVoidTurn {
	@Inject(method = "turn", at = @At("HEAD"), cancellable = true)
	private void telrozo$lockCamera(double yaw, double pitch, CallbackInfo ci) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// The identity check limits the lock to the local player; other entities pass through, as
		// do calls made while no local player exists.
		if ((Object) this == player && player != null && VoidControl.isAffected(player)) {
			ci.cancel();
		}
	}
}
