// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = same();
    public static final EntityDataSerializer<Float> f_135029_ = same();
    public static final EntityDataSerializer<BlockState> f_135034_ = same();
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = same();
    public static final EntityDataSerializer<Long> f_244073_ = same();
    public static final EntityDataSerializer<Vector3f> f_268676_ = new EntityDataSerializer<>(Vector3f::new);

    private EntityDataSerializers() {}

    private static <T> EntityDataSerializer<T> same() { return new EntityDataSerializer<>(UnaryOperator.identity()); }
}
