// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

/** Set by the host before the mod is built. */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static Path gameDir = Path.of(".");

    private FMLEnvironment() {}
}
