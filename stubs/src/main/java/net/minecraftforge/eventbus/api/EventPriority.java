// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.eventbus.api;

/** Listeners run in declaration order of these constants. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
