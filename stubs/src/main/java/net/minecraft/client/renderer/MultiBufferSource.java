// Plain stand-in for the host class net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate() { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return builders.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format()));
        }

        /**
         * This draws nothing, unlike the game's BufferSource; it drops the builder and adds its
         * vertex count to drawnVertices.
         */
        public void endBatch(RenderType type) {
            BufferBuilder b = builders.remove(type);
            if (b != null) drawn.merge(type, b.vertices(), Integer::sum);
        }

        public void endBatch() {
            for (RenderType type : builders.keySet().toArray(new RenderType[0])) endBatch(type);
        }

        public Map<RenderType, Integer> drawnVertices() { return drawn; }
    }
}
