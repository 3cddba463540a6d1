// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    /** Both sides of this process run the same mod, so the version is checked against the mod's own. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String own = version.get();
        if (!clientAccepts.test(own) || !serverAccepts.test(own)) throw new IllegalStateException("Channel " + name + " refuses its own version " + own);
        return new SimpleChannel(name);
    }
}
