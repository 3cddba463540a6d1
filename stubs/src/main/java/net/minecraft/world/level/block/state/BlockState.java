// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with property values; equal states are equal values. */
public record BlockState(Block block, Map<String, Object> values) {
    public <T> BlockState m_61124_(Property<T> property, T value) {
        Map<String, Object> next = new HashMap<>(values);
        next.put(property.name(), value);
        return new BlockState(block, Map.copyOf(next));
    }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public VoxelShape m_60812_(Level level, BlockPos pos) { return block.shape(); }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block.id()); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
