/*
 * Records the vertex calls that one block render makes for a blockstate, then replays them into a
 * caller's buffer under a new translation and scale. emit looks up the cached template and
 * rebuilds it through bake when it is absent or its model differs from the one now baked for the
 * state. It then takes one consumer for the template's render type and walks the op list, sending
 * positions through a model matrix and normals through the pose's normal matrix. bake renders the
 * block into a Recorder that is both buffer source and vertex consumer, so each vertex call
 * becomes an Op.
 */
package com.telrozo.client.domain.judgment;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Stores the symbolic block render operations that Minecraft emitted once for a blockstate.
 * Replaying those operations reproduces the block's vertices under a new transform without
 * rendering the block model again.
 */
public final class BlockMeshCache {
  // Full-bright packed light used while recording the block.
  private static final int PACKED_LIGHT = 0xf000f0;
  /**
   * One template per blockstate, built on first emit and reused until a resource reload bakes a
   * new model for the state.
   */
  private static final Map<BlockState, Template> CACHE = new HashMap<>();
  /**
   * Op kinds; emit dispatches on these tags, so a new recorded call needs a constant here, a
   * Recorder method and a replay case.
   */
  private static final int POSITION = 1;
  private static final int COLOR_INT = 2;
  private static final int COLOR_FLOAT = 3;
  private static final int UV = 4;
  private static final int OVERLAY_UV = 5;
  private static final int OVERLAY_PACKED = 6;
  private static final int UV2_UV = 7;
  private static final int UV2_PACKED = 8;
  private static final int NORMAL = 9;
  private static final int END = 10;

  /**
   * Which slots hold data depends on kind: POSITION and NORMAL use first to third, the packed
   * kinds use firstInt, and the others are zero.
   */
  private record Op(int kind, float first, float second, float third, float fourth, int firstInt, int secondInt) {
  }

  /**
   * The model is kept so emit can detect a rebake by identity comparison.
   */
  private static final class Template {
    final BakedModel model;
    final RenderType type;
    final List<Op> ops;

    Template(BakedModel model, RenderType type, List<Op> ops) {
      this.model = model;
      this.type = type;
      this.ops = ops;
    }
  }

  /**
   * Hands itself out for every render type requested, so every vertex from the render lands in one
   * op list.
   */
  private static final class Recorder implements MultiBufferSource, VertexConsumer {
    RenderType type;
    final List<Op> ops = new ArrayList<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
      // Only the first requested type is kept, and replay writes every op through that one type.
      if (this.type == null) this.type = type;
      return this;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
      ops.add(new Op(POSITION, (float) x, (float) y, (float) z, 0, 0, 0));
      return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
      // Red and green go in the int slots, blue and alpha in the float slots; values 0 to 255
      // survive the float round trip exactly, and emit casts them back.
      ops.add(new Op(COLOR_INT, 0, 0, b, a, r, g));
      return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
      ops.add(new Op(COLOR_FLOAT, r, g, b, a, 0, 0));
      return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
      ops.add(new Op(UV, u, v, 0, 0, 0, 0));
      return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
      // Integer coordinates go into float slots, and emit casts them back on replay.
      ops.add(new Op(OVERLAY_UV, u, v, 0, 0, 0, 0));
      return this;
    }

    @Override
    public VertexConsumer m_86008_(int packed) {
      ops.add(new Op(OVERLAY_PACKED, 0, 0, 0, 0, packed, 0));
      return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
      ops.add(new Op(UV2_UV, u, v, 0, 0, 0, 0));
      return this;
    }

    @Override
    public VertexConsumer m_85969_(int packed) {
      ops.add(new Op(UV2_PACKED, 0, 0, 0, 0, packed, 0));
      return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
      ops.add(new Op(NORMAL, x, y, z, 0, 0, 0));
      return this;
    }

    @Override
    public void m_5752_() {
      // END marks a vertex boundary, and replay ends vertices at the same points, so its vertex
      // grouping matches the recording.
      ops.add(new Op(END, 0, 0, 0, 0, 0, 0));
    }

    /**
     * These calls leave no op, so replay never repeats them.
     */
    public void m_7404_(int r, int g, int b, int a) {
    }

    public void m_141991_() {
    }
  }

  private BlockMeshCache() {
  }

  /**
   * Recorded positions are scaled, then offset, then put through the pose: with sx 0.5 and x 2, a
   * vertex at local x 1 lands at 2.5 before the pose applies.
   */
  public static void emit(PoseStack pose, MultiBufferSource buffers, BlockState state,
                          double x, double y, double z, double sx, double sy, double sz) {
    // A reload bakes new models on a rebuilt atlas, so a template of an older model is baked again.
    BakedModel baked = Minecraft.m_91087_().m_91289_().m_110910_(state);
    Template template = CACHE.get(state);
    if (template == null || template.model != baked) {
      template = bake(state, baked);
      CACHE.put(state, template);
    }
    // A render that produced no vertices needs no buffer.
    if (template.ops.isEmpty()) return;
    VertexConsumer out = buffers.m_6299_(template.type);
    // Copied so translate and scale do not change the caller's pose.
    Matrix4f model = new Matrix4f(pose.m_85850_().m_252922_());
    model.translate((float) x, (float) y, (float) z);
    model.scale((float) sx, (float) sy, (float) sz);
    // Normals use only the pose's normal matrix, without the translate and scale given to
    // positions.
    Matrix3f normal = new Matrix3f(pose.m_85850_().m_252943_());
    List<Op> ops = template.ops;
    for (int i = 0; i < ops.size(); i++) {
      Op op = ops.get(i);
      switch (op.kind) {
        case POSITION -> out.m_252986_(model, op.first, op.second, op.third);
        case COLOR_INT -> out.m_6122_(op.firstInt, op.secondInt, (int) op.third, (int) op.fourth);
        case COLOR_FLOAT -> out.m_85950_(op.first, op.second, op.third, op.fourth);
        case UV -> out.m_7421_(op.first, op.second);
        case OVERLAY_UV -> out.m_7122_((int) op.first, (int) op.second);
        case OVERLAY_PACKED -> out.m_86008_(op.firstInt);
        case UV2_UV -> out.m_7120_((int) op.first, (int) op.second);
        case UV2_PACKED -> out.m_85969_(op.firstInt);
        case NORMAL -> out.m_252939_(normal, op.first, op.second, op.third);
        case END -> out.m_5752_();
        default -> { }
      }
    }
  }

  /**
   * A fresh PoseStack keeps recorded positions in block-local space; the fixed light and overlay
   * become part of the recorded data, so replay ignores the caller's lighting.
   */
  private static Template bake(BlockState state, BakedModel model) {
    Recorder recorder = new Recorder();
    PoseStack pose = new PoseStack();
    Minecraft.m_91087_().m_91289_().renderSingleBlock(
        state, pose, recorder, PACKED_LIGHT, OverlayTexture.f_118083_, ModelData.EMPTY, null);
    // Falls back to a default type when the render never requested a buffer.
    RenderType type = recorder.type == null ? RenderType.m_110451_() : recorder.type;
    return new Template(model, type, recorder.ops);
  }
}
