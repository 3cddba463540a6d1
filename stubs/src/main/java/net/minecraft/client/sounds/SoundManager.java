// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Plays sounds by writing them to the console. A sound id must be listed in its namespace's
 * assets/<ns>/sounds.json, or it is refused. Looping sounds stay active until stopped; a one-shot
 * instance (there is no audio to run out) stays active until the next sound tick. Tickable sounds
 * are ticked every client tick and leave once they report stopped.
 */
public class SoundManager {
    private final Map<String, Set<String>> known = new HashMap<>();
    private final List<SoundInstance> active = new ArrayList<>();
    private final List<SoundInstance> oneShots = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (!sound.m_7767_() || active.contains(sound) || !known(sound.m_7904_())) return;
        if (sound.m_7769_() <= 0.0F && !sound.m_7784_()) {
            System.out.println("[client sound] not started (silent): " + sound.m_7904_());
            return;
        }
        active.add(sound);
        if (!sound.m_7775_()) oneShots.add(sound);
        System.out.printf(Locale.ROOT, "[client sound] play %s %s volume %.2f pitch %.2f%s%n", sound.m_7904_(), sound.m_8070_(),
                sound.m_7769_(), sound.m_7783_(), sound.m_7775_() ? " looping" : "");
    }

    public void m_120399_(SoundInstance sound) {
        if (active.remove(sound)) {
            oneShots.remove(sound);
            System.out.println("[client sound] stop " + sound.m_7904_());
        }
    }

    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    /** A sound played at a place in the level, not kept (as the level's local sounds). */
    public void playAt(ResourceLocation id, double x, double y, double z, SoundSource source, float volume, float pitch) {
        if (!known(id)) return;
        System.out.printf(Locale.ROOT, "[client sound] %s at (%.1f, %.1f, %.1f) %s volume %.2f pitch %.2f%n", id, x, y, z, source, volume, pitch);
    }

    /** One client tick: one-shots end, tickable sounds tick and leave once stopped. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(oneShots)) m_120399_(sound);
        for (SoundInstance sound : List.copyOf(active)) {
            if (!(sound instanceof TickableSoundInstance tickable)) continue;
            if (!tickable.m_7801_()) tickable.m_7788_();
            if (tickable.m_7801_()) m_120399_(sound);
        }
    }

    /** Stops every active sound, or those with the given id. */
    public void stop(ResourceLocation id) {
        for (SoundInstance sound : List.copyOf(active)) if (id == null || id.equals(sound.m_7904_())) m_120399_(sound);
    }

    private boolean known(ResourceLocation id) {
        if (ids(id.m_135827_()).contains(id.m_135815_())) return true;
        System.out.println("[client sound] refused " + id + ": not in assets/" + id.m_135827_() + "/sounds.json");
        return false;
    }

    private Set<String> ids(String namespace) {
        return known.computeIfAbsent(namespace, ns -> {
            String path = "assets/" + ns + "/sounds.json";
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                if (in == null) return Set.of();
                return Set.copyOf(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
