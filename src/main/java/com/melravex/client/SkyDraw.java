/*
 * Draws a backdrop at a fixed distance around the camera. Each draw method sets a shader, begins a
 * Tesselator buffer, adds vertices through the matrix m and draws right away. dir turns azimuth
 * and elevation into directions for the dome and the stars. billboard builds camera-facing squares
 * for stars and sprites, and randomStars makes the arrays that stars reads.
 */
package com.melravex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Backdrop drawing: sky domes, stars, sprites and discs. All coordinates are camera-relative.
 */
public final class SkyDraw {
    private SkyDraw() {}

    /** Distance from the camera to the backdrop. */
    public static final float R = 100f;

    /** Sky dome: horizon colour at the rim, zenith colour at the top, {@code below} under the horizon. */
    public static void dome(Matrix4f m, float[] horizon, float[] zenith, float[] below) {
        // The position-colour shader matches the POSITION_COLOR format used below.
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        BufferBuilder b = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // 32 slices over 9 bands (8 rings plus the band below) gives 288 quads.
        int slices = 32, rings = 8;
        // Band -1 runs from straight down (-90°) up to the horizon and fades from the below colour
        // to the horizon colour.
        for (int r = -1; r < rings; r++) { // -1 = the band below the horizon
            // Ring r covers r/8 to (r+1)/8 of 90°, so ring 0 spans 0° to 11.25°.
            float e0 = r < 0 ? -0.5f * (float) Math.PI : 0.5f * (float) Math.PI * r / rings;
            float e1 = r < 0 ? 0f : 0.5f * (float) Math.PI * (r + 1) / rings;
            // Ring 0 starts at the pure horizon colour (t = 0), and the top edge of ring 7 reaches
            // the pure zenith colour (t = 1).
            float[] c0 = r < 0 ? below : mix(horizon, zenith, r / (float) rings);
            float[] c1 = r < 0 ? horizon : mix(horizon, zenith, (r + 1) / (float) rings);
            for (int i = 0; i < slices; i++) {
                // At i = 31, a1 equals 2π, which closes the ring back at azimuth 0.
                float a0 = Mth.TWO_PI * i / slices, a1 = Mth.TWO_PI * (i + 1) / slices;
                point(b, m, a0, e0, c0);
                point(b, m, a1, e0, c0);
                point(b, m, a1, e1, c1);
                point(b, m, a0, e1, c1);
            }
        }
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    private static float[] mix(float[] a, float[] b, float t) {
        // For example, t = 0.25 gives 0.5, so the colour is halfway to the zenith only a quarter
        // of the way up.
        t = (float) Math.sqrt(t); // square-root easing towards the zenith colour
        return new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
    }

    private static void point(BufferBuilder b, Matrix4f m, float az, float el, float[] c) {
        // Every dome vertex lies on a sphere of radius R = 100 around the camera.
        Vector3f p = dir(az, el).mul(R);
        b.addVertex(m, p.x, p.y, p.z).setColor(c[0], c[1], c[2], 1f);
    }

    /** Unit vector for an azimuth around Y (0 = -Z, +X eastward) and an elevation. */
    public static Vector3f dir(float azimuth, float elevation) {
        // Checks: azimuth 0 gives (0, 0, -1), azimuth π/2 gives (1, 0, 0), and elevation π/2 gives
        // (0, 1, 0).
        return new Vector3f(
                Mth.cos(elevation) * Mth.sin(azimuth),
                Mth.sin(elevation),
                -Mth.cos(elevation) * Mth.cos(azimuth));
    }

    /** A sprinkling of stars above {@code minElevation}, as (az, el, size, brightness). */
    public static float[][] randomStars(RandomSource r, int count, float minElevation) {
        float[][] out = new float[count][];
        for (int i = 0; i < count; i++) {
            // The square root pushes samples upward; a draw of 0.25 lands halfway between
            // minElevation and the zenith.
            float e = minElevation + (Mth.HALF_PI - minElevation) * (float) Math.sqrt(r.nextFloat());
            // Azimuth is 0 to 2π, half-size is 0.15 to 0.40, and brightness is 0.4 to 1.0.
            out[i] = new float[]{r.nextFloat() * Mth.TWO_PI, e,
                    0.15f + r.nextFloat() * 0.25f, 0.4f + r.nextFloat() * 0.6f};
        }
        return out;
    }

    /** Billboards for a star field inside the backdrop radius. */
    public static void stars(Matrix4f m, float[][] stars, float alpha) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        BufferBuilder b = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        for (float[] s : stars) {
            // Radius 99 puts each star just inside the dome at 100.
            Vector3f c = dir(s[0], s[1]).mul(R - 1f);
            Vector3f[] q = billboard(c, s[2]);
            // alpha scales every star's brightness at once, which fades the whole field together.
            float k = s[3] * alpha;
            for (Vector3f p : q) b.addVertex(m, p.x, p.y, p.z).setColor(0.9f, 0.92f, 1f, k);
        }
        BufferUploader.drawWithShader(b.buildOrThrow());
    }

    /**
     * The four corners of a camera-facing square of half-size {@code h} centred at {@code c}
     * (in camera space).
     */
    public static Vector3f[] billboard(Vector3f c, float h) {
        Vector3f n = new Vector3f(c).normalize();
        // Near straight up or down, the direction and the Y axis are almost parallel and their
        // cross product would shrink toward zero, so X is used instead.
        Vector3f up = Math.abs(n.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f right = n.cross(up, new Vector3f()).normalize().mul(h);
        // right and upv are both perpendicular to n and both have length h, so the square's side
        // is 2h.
        Vector3f upv = right.cross(n, new Vector3f()).normalize().mul(h);
        return new Vector3f[]{
                new Vector3f(c).sub(right).sub(upv), new Vector3f(c).add(right).sub(upv),
                new Vector3f(c).add(right).add(upv), new Vector3f(c).sub(right).add(upv)};
    }

    /** A textured, tinted, camera-facing sprite at a camera-space position. */
    public static void sprite(Matrix4f m, ResourceLocation tex, Vector3f c, float h,
                              float r, float g, float b, float a) {
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, tex);
        BufferBuilder buf = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        Vector3f[] q = billboard(c, h);
        // These UVs follow billboard's corner order, so the first two corners, on the -upv side,
        // take v = 1.
        float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
        for (int i = 0; i < 4; i++) {
            buf.addVertex(m, q[i].x, q[i].y, q[i].z).setUv(uv[i][0], uv[i][1]).setColor(r, g, b, a);
        }
        BufferUploader.drawWithShader(buf.buildOrThrow());
    }

    /** A flat disc of {@code radius} around a camera-space point. */
    public static void disc(Matrix4f m, Vector3f c, float radius, float[] rgb) {
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        BufferBuilder b = Tesselator.getInstance().begin(
                VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
        Vector3f n = new Vector3f(c).normalize(); // face the camera
        Vector3f up = Math.abs(n.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        // The cross product runs up × n, the reverse of billboard's order.
        Vector3f right = up.cross(n, new Vector3f()).normalize();
        Vector3f upv = n.cross(right, new Vector3f()).normalize();
        // The centre vertex comes first and is the hub of the fan.
        b.addVertex(m, c.x, c.y, c.z).setColor(rgb[0], rgb[1], rgb[2], 1f);
        int seg = 40;
        // Running to i = seg adds a 41st rim vertex equal to the first, which closes the disc in
        // 40 triangles.
        for (int i = 0; i <= seg; i++) {
            float a = Mth.TWO_PI * i / seg;
            Vector3f p = new Vector3f(c)
                    .add(new Vector3f(right).mul(Mth.cos(a) * radius))
                    .add(new Vector3f(upv).mul(Mth.sin(a) * radius));
            b.addVertex(m, p.x, p.y, p.z).setColor(rgb[0], rgb[1], rgb[2], 1f);
        }
        BufferUploader.drawWithShader(b.buildOrThrow());
    }
}
