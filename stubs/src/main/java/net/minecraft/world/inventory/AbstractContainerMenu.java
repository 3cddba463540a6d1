// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private final String name;

    public AbstractContainerMenu(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
