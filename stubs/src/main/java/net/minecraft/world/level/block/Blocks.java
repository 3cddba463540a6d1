// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

/** The blocks the mod names, and the stone and grass of the flat ground. */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", VoxelShape.EMPTY);
    public static final Block STONE = new Block("stone", VoxelShape.BLOCK);
    public static final Block GRASS_BLOCK = new Block("grass_block", VoxelShape.BLOCK);
    public static final Block f_50222_ = new Block("f_50222_", VoxelShape.BLOCK);
    public static final Block f_50225_ = new Block("f_50225_", VoxelShape.BLOCK);
    public static final Block f_50269_ = new StairBlock("f_50269_");
    public static final Block f_50387_ = new Block("f_50387_", VoxelShape.BLOCK);
    public static final Block f_50609_ = new Block("f_50609_", VoxelShape.BLOCK);
    public static final Block f_50741_ = new Block("f_50741_", VoxelShape.BLOCK);
    public static final Block f_152589_ = new Block("f_152589_", VoxelShape.BLOCK);

    private Blocks() {}
}
