// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out the vertex consumer for a render type. */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** A buffer source whose first batch uses the given builder; more builders are made as types need them. */
    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource(builder);
    }

    /** Collects vertices per render type and draws every type, in first-use order, on m_109911_. */
    class BufferSource implements MultiBufferSource {
        private final Deque<BufferBuilder> free = new ArrayDeque<>();
        private final Map<RenderType, BufferBuilder> batches = new LinkedHashMap<>();

        protected BufferSource(BufferBuilder builder) {
            free.push(builder);
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = batches.get(type);
            if (builder == null) {
                builder = free.isEmpty() ? new BufferBuilder(Math.max(type.bufferSize(), 64 * 1024)) : free.pop();
                batches.put(type, builder);
            }
            if (!builder.building()) builder.m_166779_(type.mode(), type.format());
            return builder;
        }

        public void m_109911_() {
            for (Map.Entry<RenderType, BufferBuilder> batch : batches.entrySet()) {
                BufferBuilder builder = batch.getValue();
                if (builder.building()) batch.getKey().end(builder, RenderSystem.getVertexSorting());
                free.push(builder);
            }
            batches.clear();
        }
    }
}
