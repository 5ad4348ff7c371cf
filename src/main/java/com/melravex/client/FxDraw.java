package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * Shape helpers writing full entity-format vertices (colour, uv, overlay, light, normal) in the
 * pose's local space. Colours are {r, g, b, a} arrays in 0..1.
 */
public final class FxDraw {
    private FxDraw() {}

    /** One vertex facing +Z, with no overlay. */
    public static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                              float u, float v, float r, float g, float b, float a, int light) {
        vertex(vc, pose, x, y, z, u, v, r, g, b, a, light, OverlayTexture.NO_OVERLAY, 0f, 0f, 1f);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float r, float g, float b, float a, int light,
                               int overlay, float nx, float ny, float nz) {
        vc.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v).setOverlay(overlay)
                .setLight(light).setNormal(pose, nx, ny, nz);
    }

    /** An axis-aligned box from (x0,y0,z0) to (x1,y1,z1), each face mapping the whole texture. */
    public static void box(VertexConsumer vc, PoseStack.Pose pose, float x0, float y0, float z0,
                           float x1, float y1, float z1, float[] rgba, int light, int overlay) {
        // Each face: four corners wound counter-clockwise seen from outside, then its normal.
        float[][][] faces = {
                {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}},
                {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0, 0, -1}},
                {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1, 0, 0}},
                {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}},
                {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0, 1, 0}},
                {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}}};
        float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
        for (float[][] f : faces) {
            for (int k = 0; k < 4; k++) {
                vertex(vc, pose, f[k][0], f[k][1], f[k][2], uv[k][0], uv[k][1],
                        rgba[0], rgba[1], rgba[2], rgba[3], light, overlay, f[4][0], f[4][1], f[4][2]);
            }
        }
    }

    /** A cube centred on the origin with half-extent {@code half}. */
    public static void cube(VertexConsumer vc, PoseStack.Pose pose, float half, float[] rgba,
                            int light, int overlay) {
        box(vc, pose, -half, -half, -half, half, half, half, rgba, light, overlay);
    }

    /** A square {@code size} across in the XY plane, centred on the origin, seen from both sides. */
    public static void quad(VertexConsumer vc, PoseStack.Pose pose, float size, float[] rgba, int light) {
        float h = size / 2f;
        quadUv(vc, pose, -h, -h, h, h, 0, 1, 1, 0, rgba, light);
    }

    /** A rectangle in the XY plane from (x0,y0) to (x1,y1) with the given texture corners. */
    public static void quadUv(VertexConsumer vc, PoseStack.Pose pose, float x0, float y0, float x1, float y1,
                              float u0, float v0, float u1, float v1, float[] rgba, int light) {
        float[][] q = {{x0, y0, u0, v0}, {x1, y0, u1, v0}, {x1, y1, u1, v1}, {x0, y1, u0, v1}};
        for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
            vertex(vc, pose, q[k][0], q[k][1], 0f, q[k][2], q[k][3], rgba[0], rgba[1], rgba[2], rgba[3], light);
        }
    }

    /** A flat disc in the XY plane, the square texture mapped onto it, seen from both sides. */
    public static void disc(VertexConsumer vc, PoseStack.Pose pose, float radius, int segments,
                            float[] rgba, int light) {
        for (int i = 0; i < segments; i++) {
            float a0 = Mth.TWO_PI * i / segments, a1 = Mth.TWO_PI * (i + 1) / segments;
            // A pie slice drawn as a quad whose first and last corners both sit at the centre.
            float[][] q = {{0, 0}, {Mth.cos(a0) * radius, Mth.sin(a0) * radius},
                    {Mth.cos(a1) * radius, Mth.sin(a1) * radius}, {0, 0}};
            for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                vertex(vc, pose, q[k][0], q[k][1], 0f, 0.5f + q[k][0] / (2f * radius),
                        0.5f - q[k][1] / (2f * radius), rgba[0], rgba[1], rgba[2], rgba[3], light);
            }
        }
    }

    /**
     * A flat ring in the XY plane between two radii. The texture runs {@code uRepeat} times round
     * it, shifted by {@code uOffset}, with v from 0 at the inner edge to 1 at the outer; the colour
     * blends from {@code innerRgba} to {@code outerRgba}.
     */
    public static void ring(VertexConsumer vc, PoseStack.Pose pose, float inner, float outer, int segments,
                            float uRepeat, float uOffset, float[] innerRgba, float[] outerRgba, int light) {
        for (int i = 0; i < segments; i++) {
            float t0 = (float) i / segments, t1 = (float) (i + 1) / segments;
            float a0 = Mth.TWO_PI * t0, a1 = Mth.TWO_PI * t1;
            float[][] q = {
                    {Mth.cos(a0) * inner, Mth.sin(a0) * inner, t0 * uRepeat + uOffset, 0},
                    {Mth.cos(a0) * outer, Mth.sin(a0) * outer, t0 * uRepeat + uOffset, 1},
                    {Mth.cos(a1) * outer, Mth.sin(a1) * outer, t1 * uRepeat + uOffset, 1},
                    {Mth.cos(a1) * inner, Mth.sin(a1) * inner, t1 * uRepeat + uOffset, 0}};
            for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                float[] c = q[k][3] == 0 ? innerRgba : outerRgba;
                vertex(vc, pose, q[k][0], q[k][1], 0f, q[k][2], q[k][3], c[0], c[1], c[2], c[3], light);
            }
        }
    }

    /**
     * A UV sphere of radius {@code r}; the texture repeats {@code uRepeat} times round and
     * {@code vRepeat} times pole to pole, and {@code scroll} shifts it round.
     */
    public static void sphere(VertexConsumer vc, PoseStack.Pose pose, float r, int slices, int stacks,
                              float uRepeat, float vRepeat, float scroll, float[] rgba, int light) {
        for (int j = 0; j < stacks; j++) {
            float p0 = Mth.PI * j / stacks, p1 = Mth.PI * (j + 1) / stacks;
            for (int i = 0; i < slices; i++) {
                float t0 = Mth.TWO_PI * i / slices, t1 = Mth.TWO_PI * (i + 1) / slices;
                float[][] q = {{t0, p0}, {t0, p1}, {t1, p1}, {t1, p0}};
                for (float[] c : q) {
                    // Unit direction from the centre, which is also the outward normal.
                    float nx = Mth.sin(c[1]) * Mth.cos(c[0]), ny = Mth.cos(c[1]), nz = Mth.sin(c[1]) * Mth.sin(c[0]);
                    vertex(vc, pose, nx * r, ny * r, nz * r, c[0] / Mth.TWO_PI * uRepeat + scroll,
                            c[1] / Mth.PI * vRepeat, rgba[0], rgba[1], rgba[2], rgba[3], light,
                            OverlayTexture.NO_OVERLAY, nx, ny, nz);
                }
            }
        }
    }
}
