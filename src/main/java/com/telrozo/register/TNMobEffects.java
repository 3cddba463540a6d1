/*
 * Sets up the mob effect registry under the telrozo namespace with one beneficial effect. The
 * entry exists only once EFFECTS is attached to the mod event bus.
 */
package com.telrozo.register;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TNMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "telrozo");

    /**
     * The anonymous subclass is needed because the MobEffect constructor is protected. The
     * supplier runs when the registry fires, not when this class loads.
     */
    public static final RegistryObject<MobEffect> MADE_IN_HEAVEN = EFFECTS.register("made_in_heaven",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF2E6FF) {});

    private TNMobEffects() {}
}
