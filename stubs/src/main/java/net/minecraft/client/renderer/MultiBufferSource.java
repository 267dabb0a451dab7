/*
 * The stand-in of Minecraft's MultiBufferSource, for building and running this mod here. BufferSource
 * hands out one buffer per render type; for now a "draw" (endBatch) only adds the buffer's vertex
 * count to a per-type total the host can read.
 */
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawnVertices = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        /** Draws (here: counts) and clears the buffered vertices of one render type. */
        public void m_109912_(RenderType renderType) {
            BufferBuilder buffer = buffers.get(renderType);
            if (buffer != null) {
                drawnVertices.merge(renderType, buffer.takeVertices(), Integer::sum);
            }
        }

        public int drawnVertexCount(RenderType renderType) {
            return drawnVertices.getOrDefault(renderType, 0);
        }

        public int pendingVertexCount(RenderType renderType) {
            BufferBuilder buffer = buffers.get(renderType);
            return buffer == null ? 0 : buffer.vertexCount();
        }
    }
}
