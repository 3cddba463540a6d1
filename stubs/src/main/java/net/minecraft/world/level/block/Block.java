// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final ResourceLocation id;
    private final VoxelShape shape;
    private final BlockState defaultState;

    public Block(String name, VoxelShape shape) {
        this.id = new ResourceLocation(name);
        this.shape = shape;
        this.defaultState = new BlockState(this, java.util.Map.of());
    }

    public BlockState m_49966_() { return defaultState; }

    public ResourceLocation id() { return id; }

    public VoxelShape shape() { return shape; }

    @Override
    public String toString() { return id.toString(); }
}
