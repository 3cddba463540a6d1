/*
 * Wraps one shared EffectClock and forwards level changes, ticks and time queries to it, so client
 * effect code reads a single time source.
 */
package com.telrozo.voiddomain.client;

import com.telrozo.voiddomain.core.EffectClock;

import net.minecraft.client.multiplayer.ClientLevel;

final class ClientEffectClock {
    private static final EffectClock CLOCK = new EffectClock();

    private ClientEffectClock() {}

    static void changeLevel(ClientLevel level) {
        CLOCK.changeWorld(level);
    }

    static void tick(ClientLevel level, boolean paused) {
        CLOCK.tick(level, paused);
    }

    static long ticks() {
        return CLOCK.ticks();
    }

    static long after(int remainingTicks) {
        return CLOCK.after(remainingTicks);
    }
}
