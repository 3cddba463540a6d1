/*
 * VoidDomainClient calls camera once per frame. camera combines listener range, visibility and the
 * screen effects setting into one closeness factor, builds a magnitude from age-timed envelopes
 * and impulses, then spreads it over pitch, yaw and roll with layered sine waves. The phase
 * derived from the domain's birth tick makes each domain shake differently, and gust uses the same
 * phase.
 */
package com.telrozo.voiddomain.client;

import com.telrozo.voiddomain.platform.Numbers;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;

/**
 * Camera shake for viewers near the void. Every term is recomputed from the domain's age,
 * scaled by listener range, visibility and the effect scale, and clamped.
 */
final class VoidFeedback {

    private VoidFeedback() {
    }

    /** Listener-range falloff: full strength within the radius, zero beyond radius + max(10, 0.35 * radius). */
    static float range(UnlimitedVoid domain, Vec3 listener) {
        float distance = (float) listener.m_82554_(domain.center);
        // Example: radius 20 at distance 27 gives (27 - 20) / max(10, 7) = 0.7, smooth(0.7) =
        // 0.784, so range is 0.216. Any distance inside the radius clamps to 0 and gives 1.
        return 1.0F - smooth((distance - domain.radius) / Math.max(10.0F, domain.radius * 0.35F));
    }

    /** Slow per-domain variation of the flow strength. */
    static float gust(UnlimitedVoid domain, float age) {
        // Uses only the low ten bits of the birth tick, so the phase lies between 0 and 173.91.
        float phase = (domain.born & 1023L) * 0.17F;
        // The weights 0.5 ± 0.30 ± 0.20 keep the result within 0..1.
        return 0.5F
                + 0.30F * (float) Math.sin(age * 2.15F + phase)
                + 0.20F * (float) Math.sin(age * 5.37F + phase * 1.3F);
    }

    static void camera(ViewportEvent.ComputeCameraAngles event, UnlimitedVoid domain, long tick,
                       float partialTick, float screenEffects) {
        float age = domain.age(tick, partialTick);
        float closeness = range(domain, event.getCamera().m_90583_()) * domain.visibility(tick, partialTick);
        closeness *= screenEffects;
        // Returning here leaves the event's angles unchanged.
        if (closeness < 0.001F) {
            return;
        }
        // Early invasion swell, two timed jolts, a later opening jolt and a steady flow.
        float invade = 0.20F * smooth((age - 0.05F) / 0.20F) * (1.0F - smooth((age - 0.80F) / 0.40F));
        float jolts = 0.74F * impulse(age - 1.20F, 0.65F) + 0.88F * impulse(age - 1.72F, 0.72F);
        float escort = 0.24F * impulse(age - 3.10F, 0.65F);
        // The steady flow ramps in between ages 0.94 and 1.54 and then stays on.
        float rolls = (0.26F + 0.14F * gust(domain, age)) * smooth((age - 0.94F) / 0.60F);
        float magnitude = invade + jolts + escort + rolls;

        float phase = (domain.born & 1023L) * 0.17F;
        float pitch = magnitude * wave(age, 63.0F, phase)
                + jolts * 0.16F * (float) Math.cos(age * 24.0F)
                + rolls * 0.22F * (float) Math.sin(age * 9.3F + phase);
        float yaw = magnitude * 0.56F * wave(age, 53.0F, phase + 2.1F)
                + rolls * 0.14F * (float) Math.sin(age * 7.7F + phase + 1.2F);
        float roll = magnitude * 0.63F * wave(age, 45.0F, phase + 4.3F)
                + rolls * 0.18F * (float) Math.sin(age * 8.6F + phase + 3.1F);

        // Each term is clamped before scaling, so pitch moves by at most 0.95 times closeness.
        event.setPitch(event.getPitch()
                + Numbers.clamp(pitch, -0.95F, 0.95F) * closeness);
        event.setYaw(event.getYaw()
                + Numbers.clamp(yaw, -0.60F, 0.60F) * closeness);
        event.setRoll(event.getRoll()
                + Numbers.clamp(roll, -0.65F, 0.65F) * closeness);
    }

    private static float wave(float age, float base, float phase) {
        return 0.68F * (float) Math.sin(age * base + phase)
                + 0.22F * (float) Math.sin(age * base * 1.73F + phase * 1.9F)
                + 0.10F * (float) Math.sin(age * base * 2.71F + phase * 0.7F);
    }

    /**
     * Rises over the first 0.025 of elapsed time, then decays quadratically to zero at length. For
     * example, elapsed 0.325 with length 0.65 gives decay 0.5 and a result of 0.25.
     */
    private static float impulse(float elapsed, float length) {
        if (elapsed < 0.0F || elapsed >= length) {
            return 0.0F;
        }
        float decay = 1.0F - elapsed / length;
        return smooth(elapsed / 0.025F) * decay * decay;
    }

    /**
     * Smoothstep on the clamped value: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both
     * ends.
     */
    private static float smooth(float value) {
        value = Numbers.clamp(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

}
