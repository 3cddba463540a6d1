// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item("air");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate");

    private Items() {}
}
