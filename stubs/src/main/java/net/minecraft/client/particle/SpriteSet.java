// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * The sprites a particle type's description lists. Each sprite of the stand-in is its own texture,
 * named by location (assets/<ns>/textures/particle/<name>.png), not a cut of an atlas.
 */
public interface SpriteSet {
    /** The sprite for a particle at that age of its lifetime (first to last over the lifetime). */
    ResourceLocation m_5819_(int age, int lifetime);

    ResourceLocation m_213979_(RandomSource random);
}
