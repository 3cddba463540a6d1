/*
 * Adds a curse school and four curse spells to the Iron's Spells registries through two deferred
 * registers. Both registers are filled when the class initializes, and register(bus) attaches them
 * to the mod bus. TelroZoMod calls register only when Iron's Spells is loaded.
 */
package com.telrozo.compat.irons;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** The curse school and the four curse spells, registered with Iron's Spells when it is loaded. */
public final class TNIronsCompat {
    public static final ResourceLocation CURSE_ID = new ResourceLocation("telrozo", "curse");

    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SchoolRegistry.REGISTRY, "telrozo");
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.REGISTRY, "telrozo");

    /**
     * Registering the name curse under the telrozo namespace gives the entry the same id as
     * CURSE_ID.
     */
    public static final RegistryObject<SchoolType> CURSE = SCHOOLS.register("curse",
            () -> new SchoolType(CURSE_ID, Component.m_237115_("school.telrozo.curse")));

    static {
        // These entries are added in the static initializer, which runs before register(bus) can
        // attach SPELLS to the bus.
        SPELLS.register("purple", PurpleSpell::new);
        SPELLS.register("shingan", ShinganSpell::new);
        SPELLS.register("deadly_sentencing", DeadlySentencingSpell::new);
        SPELLS.register("eternal_conflagration", EternalConflagrationSpell::new);
    }

    private TNIronsCompat() {}

    /**
     * Must be called from the mod constructor, before the registry events fire, or the school and
     * spells are never registered.
     */
    public static void register(IEventBus bus) {
        SCHOOLS.register(bus);
        SPELLS.register(bus);
    }
}
