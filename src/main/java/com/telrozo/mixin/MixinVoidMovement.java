/*
 * Freezes living entities under VoidControl or JudgmentControl suppression by cancelling
 * Entity.move at its head. Any motion routed through move, whether the entity's own or pushed from
 * outside, leaves their position unchanged.
 */
package com.telrozo.mixin;

import com.telrozo.spell.domain.JudgmentControl;
import com.telrozo.spell.domain.VoidControl;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * 虚空或审判压制中的生物：直接取消 move()，位置保持不动。
 */
@Mixin(Entity.class)
public abstract class MixinVoidMovement {
	@Inject(method = "move", at = @At("HEAD"), cancellable = true)
	private void telrozo$holdPosition(MoverType type, Vec3 movement, CallbackInfo ci) {
		// The pattern match limits the hold to LivingEntity instances, so other entities keep
		// moving as usual.
		if ((Object) this instanceof LivingEntity living
				&& (VoidControl.isSuppressed(living) || JudgmentControl.isSuppressed(living))) {
			ci.cancel();
		}
	}
}
