// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
