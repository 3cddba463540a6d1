/*
 * Client-side event handlers that freeze a player under either the VoidControl or the
 * JudgmentControl effect: one overwrites the movement input each time Forge rebuilds it, the other
 * cancels interaction key presses. Each handler checks both controls independently, so either
 * effect alone is enough, and the two share no state.
 */
package com.telrozo.client.domain.voiddomain;

import com.telrozo.spell.domain.JudgmentControl;
import com.telrozo.spell.domain.VoidControl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Hard immobilization for anyone caught by the Unlimited Void or Judgment: zero movement
 *  input and blocked actions. */
@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class VoidControlClient {

    private VoidControlClient() {}

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        // Returns early unless at least one control reports the entity, so unaffected players keep
        // their input exactly as the keys produced it.
        if (!VoidControl.isAffected(event.getEntity()) && !JudgmentControl.isAffected(event.getEntity())) return;
        Input input = event.getInput();
        // Both float fields are set to zero and all six boolean fields to false, replacing
        // whatever this update computed.
        input.f_108566_ = 0.0F;
        input.f_108567_ = 0.0F;
        input.f_108571_ = false;
        input.f_108570_ = false;
        input.f_108569_ = false;
        input.f_108568_ = false;
        input.f_108573_ = false;
        input.f_108572_ = false;
    }

    @SubscribeEvent
    public static void action(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // A null player skips the check and lets the key press through unchanged.
        if (player != null && (VoidControl.isAffected(player) || JudgmentControl.isAffected(player))) {
            // Turning off the hand swing as well as cancelling means a blocked action shows no
            // swing animation either.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }
}
