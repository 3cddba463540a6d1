/*
 * Mod entry point. Forge constructs this class, and the constructor registers the common config
 * and attaches every deferred register to the mod event bus.
 */
package com.telrozo;

import com.telrozo.compat.irons.TNIronsCompat;
import com.telrozo.gameplay.enchantment.TelroZoEnchantments;
import com.telrozo.register.TNEntities;
import com.telrozo.register.TNMobEffects;
import com.telrozo.register.TNParticles;
import com.telrozo.register.TNSounds;
import com.telrozo.spell.conflagration.ConflagrationNetwork;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(TelroZoMod.MODID)
public final class TelroZoMod {
    public static final String MODID = "telrozo";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public TelroZoMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The spec is registered as COMMON, so the values in TelroZoConfig are read from the
        // common config file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TelroZoConfig.SPEC);
        TNEntities.ENTITIES.register(bus);
        TNSounds.SOUNDS.register(bus);
        TNParticles.PARTICLES.register(bus);
        TNMobEffects.EFFECTS.register(bus);
        TelroZoEnchantments.ENCHANTMENTS.register(bus);
        // TNIronsCompat refers to Iron's Spells types, so it is touched only when that mod is
        // present. Otherwise loading those classes would fail.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            TNIronsCompat.register(bus);
        }
        // This runs during common setup, which Forge fires after the registry events.
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> ConflagrationNetwork.init());
    }
}
