/*
 * The stand-in of Minecraft's MultiBufferSource, for building and running this mod here. BufferSource
 * hands out one buffer per render type; endBatch moves that buffer's vertices into the drawn list of
 * its type, which the host reads and resets each frame.
 */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private final Map<String, List<BufferBuilder.Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        /** Draws (here: records as drawn) and clears the buffered vertices of one render type. */
        public void m_109912_(RenderType renderType) {
            BufferBuilder buffer = buffers.get(renderType);
            if (buffer != null) {
                drawn.computeIfAbsent(renderType.name(), k -> new ArrayList<>()).addAll(buffer.takeVertices());
            }
        }

        /** The vertices drawn since the last reset, by render type name, in drawing order. */
        public Map<String, List<BufferBuilder.Vertex>> drawnVertices() {
            return Collections.unmodifiableMap(drawn);
        }

        /** Drops drawn and still-buffered vertices, for the next frame. */
        public void reset() {
            buffers.clear();
            drawn.clear();
        }
    }
}
