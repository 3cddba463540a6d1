/*
 * On the end of each client tick, starts a TNLoopingSound at volume 0.8 while f_91074_ has the
 * MADE_IN_HEAVEN effect, and stops and drops it once the effect is gone; the static field active
 * carries the instance between ticks.
 */
package com.telrozo.client.heaven;

import com.telrozo.client.TNLoopingSound;
import com.telrozo.register.TNMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class MadeInHeavenSoundClient {

        private static final ResourceLocation SOUND = new ResourceLocation("telrozo", "made_in_heaven");
        /**
         * Null before any loop starts and after one is stopped.
         */
        private static TNLoopingSound active;

        private MadeInHeavenSoundClient() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
                // Client ticks fire in both START and END phases, so this keeps the check to once
                // per tick.
                if (event.phase != TickEvent.Phase.END) {
                        return;
                }

                Minecraft mc = Minecraft.m_91087_();
                // The null checks run first, so m_21023_ is never called on a missing f_91074_; if
                // either is null, want is false and any loop is stopped.
                boolean want = mc.f_91074_ != null && mc.f_91073_ != null
                                && mc.f_91074_.m_21023_(TNMobEffects.MADE_IN_HEAVEN.get());

                // Restart the loop whenever the effect is present but the sound is no longer playing
                if (want) {
                        if (active == null || !mc.m_91106_().m_120403_(active)) {
                                active = new TNLoopingSound(SOUND, 0.8F);
                                mc.m_91106_().m_120367_(active);
                        }
                } else if (active != null) {
                        mc.m_91106_().m_120399_(active);
                        // Resetting to null makes the next tick with the effect start a new
                        // instance.
                        active = null;
                }
        }
}
