package com.telrozo.gameplay.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Soft bridges into a third-party mod whose classes only exist at runtime. Everything is
 * resolved once via reflection so a missing dependency just disables the effect.
 */
public final class ThirdPartyCompat {

    private static final String INVULNERABLE_DATA_CLASS = "com.mega.uom.util.entity.PlayerInvulnerableEntityData";
    private static final String ASM_UTIL_CLASS = "com.mega.uom.util.entity.EntityASMUtil";

    /**
     * Each resolved flag is set before its lookup, so a failed lookup stays cached as null and is
     * never retried while this class is loaded.
     */
    private static boolean invulnerableResolved;
    private static Method invulnerableSetter;

    private static boolean healthDeltaResolved;
    private static EntityDataAccessor<Float> healthDeltaAccessor;

    private ThirdPartyCompat() {}

    /**
     * {@code PlayerInvulnerableEntityData.setInvul(player, false)} — clears the player's
     * invulnerability flag kept by that mod.
     */
    public static void clearPlayerInvulnerability(Player player) {
        Method setter = invulnerableSetter();
        if (setter == null) {
            return;
        }
        try {
            // The method is static, so the receiver is null. Any failure inside the call is
            // swallowed and the hit or tick carries on.
            setter.invoke(null, player, false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * {@code EntityASMUtil.FE_GET_HEALTH_DATA} set to 0 — zeroes the FE extra-health
     * delta that mod stores in the entity's synced data.
     */
    public static void resetFeHealthDelta(LivingEntity entity) {
        EntityDataAccessor<Float> accessor = healthDeltaAccessor();
        if (accessor == null) {
            return;
        }
        try {
            // Any exception from this write is swallowed, including one from an accessor this
            // entity does not carry.
            entity.m_20088_().m_135381_(accessor, 0.0F);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Synchronized so two first callers cannot both resolve. Later calls still take the lock, but
     * only read the cached result.
     */
    private static synchronized Method invulnerableSetter() {
        if (!invulnerableResolved) {
            invulnerableResolved = true;
            try {
                invulnerableSetter = Class.forName(INVULNERABLE_DATA_CLASS)
                    .getMethod("setInvul", Player.class, boolean.class);
            } catch (Throwable ignored) {
                invulnerableSetter = null;
            }
        }
        return invulnerableSetter;
    }

    @SuppressWarnings("unchecked")
    private static synchronized EntityDataAccessor<Float> healthDeltaAccessor() {
        if (!healthDeltaResolved) {
            healthDeltaResolved = true;
            try {
                Field field = Class.forName(ASM_UTIL_CLASS).getField("FE_GET_HEALTH_DATA");
                // Erasure means this cast checks only the raw type. A value that is not an
                // accessor falls into the catch below. A wrong element type fails later, inside
                // resetFeHealthDelta.
                healthDeltaAccessor = (EntityDataAccessor<Float>) field.get(null);
            } catch (Throwable ignored) {
                healthDeltaAccessor = null;
            }
        }
        return healthDeltaAccessor;
    }
}
