// Plain stand-in for the host class com.mojang.blaze3d.vertex.VertexConsumer.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    default VertexConsumer setWhiteAlpha(int a) { return setColor(255, 255, 255, a); }

    default VertexConsumer setLight(int packed) { return setUv2(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    default VertexConsumer setOverlay(int packed) { return setUv1(packed & 0xFFFF, packed >> 16 & 0xFFFF); }

    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
            float nx, float ny, float nz) {
        addVertex(x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(nx, ny, nz);
    }

    default VertexConsumer addVertex(Matrix4f m, float x, float y, float z) {
        Vector3f v = m.transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, Vector3f v) { return addVertex(pose, v.x, v.y, v.z); }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.transformNormal(x, y, z, new Vector3f());
        return setNormal(n.x, n.y, n.z);
    }

    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a,
            int light, int overlay) {
        // Reads only each vertex's position from the quad data, eight ints apart; the real method
        // also copies its UVs and writes a normal from the quad's direction.
        int[] v = quad.getVertices();
        for (int i = 0; i + 2 < v.length; i += 8) {
            addVertex(pose, Float.intBitsToFloat(v[i]), Float.intBitsToFloat(v[i + 1]), Float.intBitsToFloat(v[i + 2]))
                    .setColor(r, g, b, a).setOverlay(overlay).setLight(light);
        }
    }
}
