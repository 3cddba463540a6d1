package com.telrozo.entity.domain;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Void Domain's maximum-health reduction. Players receive a permanent percent-reduction
 * modifier whose amount is stored in their persistent data; other living entities receive
 * a transient modifier with the default amount.
 */
public final class VoidHealthPenalty {

    /** NBT key persisted on the player's persistent data compound. */
    public static final String NBT_KEY = "telrozo.void_hp_loss";

    /**
     * The modifier uses MULTIPLY_TOTAL with amount -0.10, so a total max health of 20 becomes 18.
     */
    public static final double DEFAULT_LOSS = 0.10D;

    /**
     * Both paths use this one id, so a target carries at most one such modifier, and the presence
     * checks prevent stacking.
     */
    public static final UUID MODIFIER_ID = UUID.fromString("9f8e7d6c-5b4a-3210-9abc-def012345678");
    private static final String MODIFIER_NAME = "telrozo.void_health";

    private VoidHealthPenalty() {
    }

    /**
     * Apply the reduction to the target. For players the stored loss (or the default) is
     * saved back to persistent data; an already attached modifier is left unchanged.
     */
    public static void apply(LivingEntity target) {
        if (target instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData();
            // A missing or non-positive stored loss becomes the default. After the write-back, the
            // key always holds a positive value.
            double loss = tag.m_128441_(NBT_KEY) ? tag.m_128459_(NBT_KEY) : DEFAULT_LOSS;
            if (loss <= 0.0D) {
                loss = DEFAULT_LOSS;
            }
            tag.m_128347_(NBT_KEY, loss);
            attach(player, loss);
        } else {
            // Non-players always get the default and use no stored data.
            attachTransient(target, DEFAULT_LOSS);
        }
    }

    /** Re-attach the persisted loss from the player's persistent data, if any. */
    public static void reattach(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        if (!tag.m_128441_(NBT_KEY)) {
            return;
        }
        double loss = tag.m_128459_(NBT_KEY);
        // Unlike apply, this neither writes a default nor attaches when the stored value is
        // missing or non-positive.
        if (loss <= 0.0D) {
            return;
        }
        attach(player, loss);
    }

    /** Remove the modifier and the stored loss. */
    public static void clearOnDeath(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance != null) {
            instance.m_22120_(MODIFIER_ID);
        }
        entity.getPersistentData().m_128473_(NBT_KEY);
    }

    /**
     * The stored key alone counts as a penalty, even when no modifier is attached.
     */
    public static boolean hasPenalty(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance != null && instance.m_22111_(MODIFIER_ID) != null) {
            return true;
        }
        return entity.getPersistentData().m_128441_(NBT_KEY);
    }

    private static void attach(LivingEntity target, double loss) {
        AttributeInstance instance = target.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return;
        }
        // The existing modifier keeps its old amount, so a changed stored loss only takes effect
        // after removal.
        if (instance.m_22111_(MODIFIER_ID) != null) {
            return;
        }
        // Players get the modifier through m_22125_, while non-players get it through m_22118_,
        // matching the permanent and transient split in the class comment.
        instance.m_22125_(new AttributeModifier(
                MODIFIER_ID, MODIFIER_NAME, -loss, AttributeModifier.Operation.MULTIPLY_TOTAL));
        clampHealth(target);
    }

    private static void attachTransient(LivingEntity target, double loss) {
        AttributeInstance instance = target.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return;
        }
        if (instance.m_22111_(MODIFIER_ID) != null) {
            return;
        }
        instance.m_22118_(new AttributeModifier(
                MODIFIER_ID, MODIFIER_NAME, -loss, AttributeModifier.Operation.MULTIPLY_TOTAL));
        clampHealth(target);
    }

    /**
     * This only lowers current health to the new maximum, for example from 20 to 18. It never
     * raises it.
     */
    private static void clampHealth(LivingEntity target) {
        if (target.m_21223_() > target.m_21233_()) {
            target.m_21153_(target.m_21233_());
        }
    }
}
