/*
 * Filters incoming packets on the server for suppressed players. Under VoidControl, movement
 * packets are dropped whole. Under JudgmentControl, only the rotation in a movement packet is
 * applied to f_9743_. A fixed list of action handlers is cancelled under either kind of
 * suppression. Each hook first checks f_9743_.f_8924_ and does nothing when that check fails.
 */
package com.telrozo.mixin;

import com.telrozo.spell.domain.JudgmentControl;
import com.telrozo.spell.domain.VoidControl;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * 在服务端入包处拦截被压制玩家的移动与动作包。
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixinVoidPlayerPackets {
	@Shadow
	public ServerPlayer f_9743_;

	@Shadow
	private boolean f_9736_;

	/*
	 * 虚空：整包吞掉。
	 * 审判：位移吞掉，只采纳视角（偏航归一、俯仰夹到 [-90, 90]）。
	 */
	@Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
	private void telrozo$holdButAllowLook(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
		if (!f_9743_.f_8924_.m_18695_()) {
			return;
		}
		if (VoidControl.isSuppressed(f_9743_)) {
			f_9736_ = false;
			ci.cancel();
			return;
		}
		// Void is checked first, so a player under both kinds of suppression gets no look update
		// at all.
		if (!JudgmentControl.isSuppressed(f_9743_)) {
			return;
		}
		float yaw = packet.m_134131_(f_9743_.m_146908_());
		float pitch = packet.m_134142_(f_9743_.m_146909_());
		// Non-finite angles are ignored but the packet is still cancelled, so position never
		// changes on this path.
		if (Float.isFinite(yaw) && Float.isFinite(pitch)) {
			f_9743_.m_146922_(Mth.m_14177_(yaw));
			f_9743_.m_146926_(Mth.m_14036_(pitch, -90.0F, 90.0F));
			// Passes on the yaw read back after normalization, not the raw packet value.
			f_9743_.m_5616_(f_9743_.m_146908_());
		}
		f_9736_ = false;
		ci.cancel();
	}

	/*
	 * 压制期间拒绝以下动作类包。
	 */
	@Inject(method = {
		"handleMoveVehicle",
		"handlePlayerAction",
		"handleUseItem",
		"handleUseItemOn",
		"handleInteract",
		"handleContainerClick",
		"handleSetCarriedItem",
		"handleSetCreativeModeSlot",
		"handleAnimate",
		"handlePlayerCommand",
		"handleContainerButtonClick",
		"handlePlaceRecipe",
		"handlePickItem",
		"handleSetBeaconPacket",
		"handleRenameItem",
		"handleSelectTrade"
	}, at = @At("HEAD"), cancellable = true)
	private void telrozo$denyAction(CallbackInfo ci) {
		// Unlike movement packets, these handlers have no look exception: either kind of
		// suppression blocks them outright.
		if (f_9743_.f_8924_.m_18695_() && (VoidControl.isSuppressed(f_9743_)
			|| JudgmentControl.isSuppressed(f_9743_))) {
			ci.cancel();
		}
	}
}
