// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.renderer.culling;

/** The view volume of a frame, handed along with the stage events; the stand-in culls nothing, so it keeps no planes. */
public class Frustum {
}
