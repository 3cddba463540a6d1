// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag of a registry; its members come from data/&lt;ns&gt;/tags/&lt;registry&gt;s/&lt;path&gt;.json when a data pack ships one. */
public final class TagKey<T> {
    private final ResourceLocation location;
    private Set<ResourceLocation> members;
    private final String folder;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.location = location;
        this.folder = registry.m_135782_().m_135815_() + "s";
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public synchronized boolean contains(ResourceLocation id) {
        if (members == null) {
            members = new HashSet<>();
            String path = "data/" + location.m_135827_() + "/tags/" + folder + "/" + location.m_135815_() + ".json";
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    // Reads this one classpath file, once; Minecraft instead merges the tag files
                    // of every data pack, honours replace, and resolves #-prefixed references to
                    // other tags.
                    for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                        members.add(new ResourceLocation(e.getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return members.contains(id);
    }
}
