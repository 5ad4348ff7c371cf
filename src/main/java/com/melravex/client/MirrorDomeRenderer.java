package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.sanctum.MirrorDomeEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The Mirror Dome — a hollow sphere of mirror-glass. The glass texture is applied over UV-mapped
 * latitude/longitude quads with a shifting tint and alpha wave over the surface, and bright seams
 * run along a few longitudes.
 */
public class MirrorDomeRenderer extends EntityRenderer<MirrorDomeEntity> {

    private static final ResourceLocation MIRROR = MelravexMod.id("textures/block/mirror_glass.png");
    private static final ResourceLocation WHITE = MelravexMod.id("textures/misc/white.png");
    private static final int RINGS = 18; // latitude bands from pole to pole
    private static final int SECTORS = 32; // longitude segments around the dome

    public MirrorDomeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(MirrorDomeEntity dome, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        float size = dome.size(partialTick);
        // Alpha also scales with size, so a dome this small would be invisible anyway.
        if (size <= 0.01f) {
            return;
        }
        float time = dome.tickCount + partialTick;
        // The radius is 18 blocks at size 1. MirrorWarp uses the same 18 * size for its inside
        // test, so keep the two in step.
        float r = 18f * size;

        // The warped mirror surface itself — translucent, UV-mapped to the real glass texture.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(MIRROR));
        PoseStack.Pose p = pose.last();
        for (int i = 0; i < RINGS; i++) {
            // Theta runs from 0 (top pole) to π (bottom pole), giving 18 bands of 10° each.
            float t0 = (float) Math.PI * i / RINGS;
            float t1 = (float) Math.PI * (i + 1) / RINGS;
            for (int j = 0; j < SECTORS; j++) {
                // Twist depends only on the ring and the time, so every quad in a ring shifts
                // together and stays joined. Its amplitude is ±0.04 rad, about 2.3°.
                float twist = Mth.sin(time * 0.02f + i * 0.7f) * 0.04f; // the glass wavers
                float p0 = 2f * (float) Math.PI * j / SECTORS + twist;
                float p1 = 2f * (float) Math.PI * (j + 1) / SECTORS + twist;
                float h = Mth.sin(i * 1.7f + j * 2.3f + time * 0.05f); // standing wave over the skin
                // A gentle cool tint, plus the travelling wave.
                float red = 0.75f + 0.20f * h;
                float green = 0.85f + 0.15f * Mth.sin(j * 0.9f + time * 0.04f);
                float blue = 1f;
                // At size 1, alpha ranges from 0.16 to 0.40, and it fades with size.
                float a = (0.28f + 0.12f * h) * size;
                float[][] q = {pt(t0, p0, r), pt(t1, p0, r), pt(t1, p1, r), pt(t0, p1, r)};
                // Each quad maps the whole texture.
                float[][] uv = {{0f, 0f}, {0f, 1f}, {1f, 1f}, {1f, 0f}};
                // The second pass uses reversed winding, so the back face also survives culling.
                for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) { // both sides, so it reads from inside too
                    vc.addVertex(p, q[k][0], q[k][1], q[k][2])
                            .setColor(red, green, blue, a)
                            .setUv(uv[k][0], uv[k][1])
                            .setOverlay(net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY)
                            .setLight(LightTexture.FULL_BRIGHT)
                            .setNormal(p, q[k][0] / r, q[k][1] / r, q[k][2] / r);
                }
            }
        }

        // Bright longitudinal seams drifting over the surface, drawn as thin quads on the lightning type.
        VertexConsumer seams = buffer.getBuffer(RenderType.lightning());
        org.joml.Matrix4f m = p.pose();
        // Stepping by 4 gives 8 seams, 45° apart. Their longitude drifts by 0.01 rad per tick.
        for (int j = 0; j < SECTORS; j += 4) {
            float phi = 2f * (float) Math.PI * j / SECTORS + time * 0.01f;
            // Glow ranges from 0 to 0.7 and is scaled by size.
            float glow = (0.35f + 0.35f * Mth.sin(time * 0.1f + j)) ;
            for (int i = 0; i < RINGS; i++) {
                float t0 = (float) Math.PI * i / RINGS;
                float t1 = (float) Math.PI * (i + 1) / RINGS;
                // At r=18 the seam sits 0.09 blocks inside the glass, which keeps it from
                // z-fighting with the surface.
                float[] a0 = pt(t0, phi, r * 0.995f); // a hair inside the glass
                float[] a1 = pt(t1, phi, r * 0.995f);
                // A width of 0.012 rad is about 0.22 blocks at the equator when r=18.
                float[] b0 = pt(t0, phi + 0.012f, r * 0.995f); // small width so it reads as a line
                float[] b1 = pt(t1, phi + 0.012f, r * 0.995f);
                float[][] q = {a0, a1, b1, b0};
                for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) { // both sides — visible from outside and in
                    // The lightning type carries only position and colour, so no UV, light or
                    // normal is set.
                    seams.addVertex(m, q[k][0], q[k][1], q[k][2])
                            .setColor(0.75f, 0.95f, 1f, glow * size);
                }
            }
        }
        super.render(dome, entityYaw, partialTick, pose, buffer, light);
    }

    /**
     * theta is the polar angle from +Y and phi is the azimuth in XZ. theta=0 gives (0, r, 0).
     */
    private static float[] pt(float theta, float phi, float r) {
        float s = Mth.sin(theta);
        return new float[]{r * s * Mth.cos(phi), r * Mth.cos(theta), r * s * Mth.sin(phi)};
    }

    @Override
    public ResourceLocation getTextureLocation(MirrorDomeEntity entity) {
        return WHITE;
    }
}
