// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.resources.model;

/** A block state's baked model; a resource reload bakes new ones. */
public interface BakedModel {
}
