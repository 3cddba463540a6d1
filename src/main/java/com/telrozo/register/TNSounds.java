/*
 * Registers the mod's five sound events under telrozo. Each event's location is built from the
 * same name as its registry key.
 */
package com.telrozo.register;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TNSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "telrozo");

    public static final RegistryObject<SoundEvent> HE_EXPLODE = register("he_explode");
    public static final RegistryObject<SoundEvent> CONFLAGRATION_BREAKTHROUGH = register("conflagration_breakthrough");
    public static final RegistryObject<SoundEvent> VOID_AIR_FRICTION = register("void_air_friction");
    public static final RegistryObject<SoundEvent> VOID_DONG = register("void_dong");
    public static final RegistryObject<SoundEvent> JUDGMENT_GAVEL = register("judgment_gavel");

    private TNSounds() {}

    /**
     * The name is used both as the registry key and as the ResourceLocation passed to SoundEvent,
     * so the two cannot drift apart. A duplicate name makes DeferredRegister throw.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("telrozo", name)));
    }
}
