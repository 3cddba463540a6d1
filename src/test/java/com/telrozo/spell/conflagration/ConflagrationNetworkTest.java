/*
 * Round-trips a ConflagrationNetwork.Scene through a FriendlyByteBuf. It checks that the
 * dimension, stop flag, start tick, blast radius and strike list come back equal. It also checks
 * that out-of-range radii and too many strikes end in IllegalArgumentException.
 */
package com.telrozo.spell.conflagration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ConflagrationNetworkTest {
    private static final ConflagrationPlan.Strike STRIKE = new ConflagrationPlan.Strike(new Vec3(-20, 150, 12), new Vec3(1, 64.12, 2), 60, 45, 2.6F, 77, false);

    /**
     * Builds a plan with the given radius and that many copies of STRIKE, writes it with stop set,
     * and reads it back from the same buffer. Any exception from write or read reaches the caller.
     */
    private static ConflagrationNetwork.Scene roundTrip(float radius, int strikes) {
        ConflagrationPlan plan = new ConflagrationPlan(UUID.randomUUID(), 40L, new Vec3(1, 64, 2), radius, Collections.nCopies(strikes, STRIKE));
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        new ConflagrationNetwork.Scene(new ResourceLocation("overworld"), plan, true).write(buffer);
        return ConflagrationNetwork.Scene.read(buffer);
    }

    @Test
    void sceneReadsBackWhatWasWritten() {
        ConflagrationNetwork.Scene scene = roundTrip(16F, 64);
        // The bare path overworld reads back with the default minecraft namespace.
        assertEquals(new ResourceLocation("minecraft:overworld"), scene.dimension());
        assertEquals(true, scene.stop());
        assertEquals(40L, scene.plan().start());
        assertEquals(16F, scene.plan().blastRadius());
        assertEquals(Collections.nCopies(64, STRIKE), scene.plan().strikes());
    }

    @Test
    void malformedScenesAreRefused() {
        // 3.9 and 32.5 are refused while 16 passes; NaN and positive infinity must be refused too.
        for (float radius : List.of(3.9F, 32.5F, Float.NaN, Float.POSITIVE_INFINITY)) {
            assertThrows(IllegalArgumentException.class, () -> roundTrip(radius, 1), "radius " + radius);
        }
        // 64 strikes pass in the round-trip check, but 65 is refused.
        assertThrows(IllegalArgumentException.class, () -> roundTrip(16F, 65));
    }
}
