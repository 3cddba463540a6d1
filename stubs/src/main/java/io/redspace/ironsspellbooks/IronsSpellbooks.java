// Stand-in for Iron's Spells 'n Spellbooks (1.20.1), not the library: only what this mod and the host call, written from those calls.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** What the host calls to load this stand-in: registers its entity types on the mod bus and its cast ticking on the game bus. */
public final class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    private IronsSpellbooks() {}

    public static void register(IEventBus modBus) {
        EntityRegistry.register(modBus);
        MinecraftForge.EVENT_BUS.register(MagicData.class);
    }
}
