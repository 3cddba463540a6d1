// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Draws blocks. A block's model here is the box of its shape, white, each face textured 0..1. */
public class BlockRenderDispatcher {
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    /** The state's baked model: the same object until the models are baked again. */
    public BakedModel m_110910_(BlockState state) {
        return models.computeIfAbsent(state, s -> new BakedModel() {});
    }

    /** Forge's form: into the buffer of the given render type, or the solid type when none is given. */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay,
                                  ModelData data, RenderType renderType) {
        VoxelShape shape = state.m_60812_(null, null);
        if (shape.m_83281_()) return;
        VertexConsumer out = buffers.m_6299_(renderType != null ? renderType : RenderType.m_110451_());
        float x0 = (float) shape.min(Direction.Axis.X), y0 = (float) shape.min(Direction.Axis.Y), z0 = (float) shape.min(Direction.Axis.Z);
        float x1 = (float) shape.m_83297_(Direction.Axis.X), y1 = (float) shape.m_83297_(Direction.Axis.Y), z1 = (float) shape.m_83297_(Direction.Axis.Z);
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        // Corners counter-clockwise seen from outside, so each face points away from the box.
        face(out, m, n, packedLight, packedOverlay, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
        face(out, m, n, packedLight, packedOverlay, 0, 1, 0, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
        face(out, m, n, packedLight, packedOverlay, 0, 0, -1, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
        face(out, m, n, packedLight, packedOverlay, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
        face(out, m, n, packedLight, packedOverlay, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
        face(out, m, n, packedLight, packedOverlay, 1, 0, 0, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
    }

    private static void face(VertexConsumer out, Matrix4f m, Matrix3f n, int light, int overlay, float nx, float ny, float nz, float... p) {
        float[] u = {0, 1, 1, 0}, v = {1, 1, 0, 0};
        for (int i = 0; i < 4; i++) {
            out.m_252986_(m, p[i * 3], p[i * 3 + 1], p[i * 3 + 2]).m_6122_(255, 255, 255, 255).m_7421_(u[i], v[i])
                    .m_86008_(overlay).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
        }
    }
}
