// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveModId(String modId) { activeModId = modId; }

    /** Reads config/&lt;modid&gt;-&lt;type&gt;.toml under the game directory when it exists (sections and key = value lines). */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Every type is read from config here, while Forge keeps SERVER configs in the world's
        // serverconfig folder.
        Path file = FMLEnvironment.gameDir.resolve("config").resolve(activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file is skipped here, while Forge writes one holding the defaults.
        if (!Files.exists(file)) return;
        Map<String, String> entries = new HashMap<>();
        String section = "";
        try {
            for (String line : Files.readAllLines(file)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    section = line.substring(1, line.indexOf(']')).strip() + ".";
                } else if (line.contains("=")) {
                    int eq = line.indexOf('=');
                    entries.put(section + line.substring(0, eq).strip(), line.substring(eq + 1).replace("\"", ""));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.load(entries);
    }
}
