/*
 * Pauses a mob's server-side AI tick by cancelling serverAiStep at its head. The tick is skipped
 * for as long as either VoidControl or JudgmentControl reports that mob as suppressed.
 */
package com.telrozo.mixin;

import com.telrozo.spell.domain.JudgmentControl;
import com.telrozo.spell.domain.VoidControl;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * 虚空或审判压制中的生物：整个 serverAiStep 被取消，AI 暂停。
 */
@Mixin(Mob.class)
public abstract class MixinVoidMobAi {
	@Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
	private void telrozo$pauseAi(CallbackInfo ci) {
		// The cast through Object turns the mixin instance into the mob it is applied to.
		Mob mob = (Mob) (Object) this;
		if (VoidControl.isSuppressed(mob) || JudgmentControl.isSuppressed(mob)) {
			ci.cancel();
		}
	}
}
