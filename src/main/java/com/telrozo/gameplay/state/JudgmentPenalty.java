package com.telrozo.gameplay.state;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Judgment: a forced-defendant debuff. While active, the defendant is considered sentenced and
 * the damage it deals is multiplied by {@link #DAMAGE_MULTIPLIER}. The countdown is a server-side
 * persistent-data timer that runs once per server tick of the defendant.
 */
@Mod.EventBusSubscriber(modid = "telrozo")
public final class JudgmentPenalty {

    /** Default duration: 30 seconds at 20 ticks/second. */
    public static final int DURATION_TICKS = 600;
    /** Damage/skill multiplier applied while a defendant is under confiscation. */
    public static final float DAMAGE_MULTIPLIER = 0.70F;
    private static final String NBT_TICKS = "telrozo_confiscation_ticks";

    private JudgmentPenalty() {
    }

    /** Apply (or refresh) the penalty with the default duration. */
    public static void apply(LivingEntity defendant) {
        apply(defendant, DURATION_TICKS);
    }

    /** Apply (or refresh) the penalty for {@code durationTicks} server ticks. */
    public static void apply(LivingEntity defendant, int durationTicks) {
        if (defendant == null || defendant.m_9236_().f_46443_) {
            return;
        }

        // Durations of zero or below still sentence for one tick. Re-applying overwrites the
        // remaining time rather than adding to it.
        defendant.getPersistentData().m_128405_(NBT_TICKS, Math.max(1, durationTicks));
    }

    public static boolean isSentenced(LivingEntity entity) {
        if (entity == null) {
            return false;
        }

        CompoundTag data = entity.getPersistentData();
        // A stored zero or negative count means not sentenced, even though the key exists.
        return data.m_128441_(NBT_TICKS) && data.m_128451_(NBT_TICKS) > 0;
    }

    /** Whole seconds remaining, for display. */
    public static int secondsLeft(LivingEntity entity) {
        if (entity == null) {
            return 0;
        }

        // Integer division floors, so 39 ticks shows 1 and 19 ticks shows 0 while the entity is
        // still sentenced.
        return Math.max(0, entity.getPersistentData().m_128451_(NBT_TICKS)) / 20;
    }

    /** Counts down one tick per call and expires the penalty at zero. */
    public static void tick(LivingEntity entity) {
        // Unlike the other methods, there is no null or side check here, so callers must pass a
        // live entity.
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128441_(NBT_TICKS)) {
            return;
        }

        // The key is removed rather than kept at zero. A count of 1 expires on this call.
        int left = data.m_128451_(NBT_TICKS) - 1;
        if (left <= 0) {
            data.m_128473_(NBT_TICKS);
        } else {
            data.m_128405_(NBT_TICKS, left);
        }
    }

    @SubscribeEvent
    public static void countdown(LivingEvent.LivingTickEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            tick(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void reduceDamage(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && isSentenced(attacker)) {
            event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER);
        }
    }

    public static void clear(LivingEntity entity) {
        if (entity == null) {
            return;
        }

        entity.getPersistentData().m_128473_(NBT_TICKS);
    }
}
