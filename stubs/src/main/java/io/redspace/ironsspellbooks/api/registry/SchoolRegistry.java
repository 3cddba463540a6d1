// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** The schools of magic, by id; a DeferredRegister created on REGISTRY fills it. */
public final class SchoolRegistry {
    public static final IForgeRegistry<SchoolType> REGISTRY = new IForgeRegistry<>(new ResourceLocation(IronsSpellbooks.MODID, "schools"));

    private SchoolRegistry() {}
}
