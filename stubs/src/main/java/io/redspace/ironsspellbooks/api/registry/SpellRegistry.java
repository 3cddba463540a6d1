// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** The spells, by id; a DeferredRegister created on REGISTRY fills it. */
public final class SpellRegistry {
    public static final IForgeRegistry<AbstractSpell> REGISTRY = new IForgeRegistry<>(new ResourceLocation(IronsSpellbooks.MODID, "spells"));

    private SpellRegistry() {}
}
