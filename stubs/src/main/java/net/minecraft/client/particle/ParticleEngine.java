// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The client's particles: a provider per particle type, built with the sprites of the type's
 * description (assets/<ns>/particles/<name>.json, "textures": sprite names, each the texture
 * <ns>:textures/particle/<name>.png), and the live particles, ticked and drawn.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    /** Builds the provider a sprite set is given to. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(new Sprites(sprites(ForgeRegistries.PARTICLE_TYPES.getKey(type)))));
    }

    /** A new level drops the particles of the old one. */
    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** Makes a particle through its type's provider and adds it; null when the provider made none. */
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        if (provider == null) throw new IllegalArgumentException("No particle provider for " + ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_()));
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void m_107388_() {
        for (Particle particle : List.copyOf(particles)) {
            particle.m_5989_();
            if (!particle.m_107276_()) particles.remove(particle);
        }
    }

    /** Draws every particle into the buffer of its sprite, with the camera's rotation on the model-view stack. */
    public void render(PoseStack pose, MultiBufferSource.BufferSource buffers, Camera camera, float partialTick) {
        PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_85850_().m_252922_().mul(pose.m_85850_().m_252922_());
        RenderSystem.applyModelViewMatrix();
        for (Particle particle : particles) {
            if (particle instanceof TextureSheetParticle sheet && sheet.sprite() != null) {
                particle.m_5744_(buffers.m_6299_(RenderType.m_234338_(sheet.sprite())), camera, partialTick);
            }
        }
        buffers.m_109911_();
        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    public int count() { return particles.size(); }

    private static List<ResourceLocation> sprites(ResourceLocation type) {
        String path = "assets/" + type.m_135827_() + "/particles/" + type.m_135815_() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Particle " + type + " has no description " + path);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<ResourceLocation> sprites = new ArrayList<>();
            for (JsonElement name : json.getAsJsonArray("textures")) {
                ResourceLocation sprite = new ResourceLocation(name.getAsString());
                sprites.add(new ResourceLocation(sprite.m_135827_(), "textures/particle/" + sprite.m_135815_() + ".png"));
            }
            if (sprites.isEmpty()) throw new IllegalStateException("Particle " + type + " lists no textures in " + path);
            return sprites;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private record Sprites(List<ResourceLocation> sprites) implements SpriteSet {
        @Override
        public ResourceLocation m_5819_(int age, int lifetime) {
            return sprites.get(Math.min(sprites.size() - 1, age * sprites.size() / Math.max(1, lifetime)));
        }

        @Override
        public ResourceLocation m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }
}
