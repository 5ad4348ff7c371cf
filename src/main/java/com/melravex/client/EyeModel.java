package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * An eye built from boxes only: a gold and bronze frame tracing an almond-shaped opening,
 * four silver bands crossing its face that swing apart with {@code open}, and a lit pupil.
 * Three states:
 * <ul>
 *   <li>{@code 0} — a bright, pulsing green pupil.</li>
 *   <li>{@code 1} — a flat, dim green pupil.</li>
 *   <li>{@code 2} — broken; a dark unlit square and no glow.</li>
 * </ul>
 */
public final class EyeModel {

    private static final ResourceLocation WHITE =
            MelravexMod.id("textures/misc/white.png");
    private static final ResourceLocation GLOW =
            MelravexMod.id("textures/misc/soft_glow.png");

    private static final float[] GOLD      = {0.86f, 0.66f, 0.24f, 1f};
    private static final float[] GOLD_DARK = {0.55f, 0.39f, 0.13f, 1f};
    private static final float[] BRONZE    = {0.68f, 0.50f, 0.20f, 1f};
    private static final float[] SILVER    = {0.78f, 0.78f, 0.80f, 1f};

    /** Half-width of the eye opening. */
    private static final float HALF_WIDTH = 0.5f;
    /** The opening's half-height. */
    private static final float H = 0.3f;
    private static final float CHAMBER = 0.15f;

    private EyeModel() {
    }

    /**
     * Draws the eye in local space, facing {@code +Z}, centred at the origin. The caller places
     * and scales it; {@code open} swings and parts the silver bands.
     */
    public static void draw(PoseStack pose, MultiBufferSource buffer, int light,
                             float time, int state, float open, float glow) {
        draw(pose, buffer, light, time, state, open, glow, false);
    }

    /**
     * With {@code bothSides}, a second face is drawn on the back, its glow at 60%.
     */
    public static void draw(PoseStack pose, MultiBufferSource buffer, int light,
                             float time, int state, float open, float glow, boolean bothSides) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int o = OverlayTexture.NO_OVERLAY;
        final int seg = 36;

        // The frame: outer ring with a bronze band inside it, then the inner bezel in two
        // layers, side hinge posts, and a plate at the top.
        for (int i = 0; i < seg; i++) {
            // 36 segments of 10° each, so every third segment of the outer ring is drawn dark.
            float a0 = 6.2831855f * i / seg;
            float a1 = 6.2831855f * (i + 1) / seg;
            band(vc, pose, a0, a1, 1.00f, 0.07f, 0.05f, i % 3 == 0 ? GOLD_DARK : GOLD, light, o);
            band(vc, pose, a0, a1, 0.80f, 0.035f, 0.075f, BRONZE, light, o);
        }
        for (int i = 0; i < seg; i++) {
            float a0 = 6.2831855f * i / seg;
            float a1 = 6.2831855f * (i + 1) / seg;
            band(vc, pose, a0, a1, 0.66f, 0.075f, 0.06f, GOLD, light, o);
            band(vc, pose, a0, a1, 0.52f, 0.06f, 0.05f, i % 2 == 0 ? GOLD_DARK : BRONZE, light, o);
        }
        for (int side = -1; side <= 1; side += 2) {
            FxDraw.box(vc, pose.last(), side * 0.52f - 0.04f, -0.04f, -0.03f,
                    side * 0.52f + 0.04f, 0.04f, 0.03f, GOLD_DARK, light, o);
        }
        FxDraw.box(vc, pose.last(), -0.035f, 0.285f, -0.02f, 0.035f, 0.365f, 0.02f,
                GOLD, light, o);

        // A ring of small gold teeth around the pupil.
        int ruffs = 20;
        for (int i = 0; i < ruffs; i++) {
            pose.pushPose();
            // There are 20 teeth at 18° steps, each reaching from radius 0.145 to 0.185.
            pose.mulPose(Axis.ZP.rotationDegrees(360f * i / ruffs));
            FxDraw.box(vc, pose.last(), 0.14500001f, -0.026f,
                    -0.04f, 0.185f, 0.026f,
                    0.06f, GOLD, light, o);
            pose.popPose();
        }

        face(pose, buffer, light, time, state, open, glow);
        if (bothSides) {
            pose.pushPose();
            // Only the face is mirrored. Band depth is centred on z = 0, so one frame serves both
            // sides.
            pose.mulPose(Axis.YP.rotationDegrees(180f));
            face(pose, buffer, light, time, state, open, glow * 0.6f);
            pose.popPose();
        }
    }

    /** One face in the opening — the crossing bands, the pupil, and its glow. */
    private static void face(PoseStack pose, MultiBufferSource buffer, int light,
                             float time, int state, float open, float glow) {
        // Fetched again on each call because the previous face switched to the eyes render types,
        // which can end an earlier solid batch in an immediate buffer source.
        VertexConsumer vc = buffer.getBuffer(RenderType.entitySolid(WHITE));
        int o = OverlayTexture.NO_OVERLAY;

        // The bands: four planks crossing at ±35°, rotating outward and tilting as they open,
        // each trimmed to the chord of a circle of radius 0.15 at its offset.
        {
            float[][] lid = {{35, 0.045f}, {35, -0.045f}, {-35, 0.045f}, {-35, -0.045f}};
            for (int i = 0; i < lid.length; i++) {
                pose.pushPose();
                pose.translate(0, 0, 0.07f + (i % 2) * 0.006f);
                // Adding signum times the open angle turns +35° planks further positive and −35°
                // planks further negative, so the two pairs swing apart. At open = 1 they sit at
                // ±90°.
                pose.mulPose(Axis.ZP.rotationDegrees(lid[i][0]
                        + Math.signum(lid[i][0]) * open * 55f));
                // The offset grows to three times its size at open = 1 (0.045 to 0.135), then each
                // plank tilts up to 60° about X, away from the centre line.
                pose.translate(0, lid[i][1] * (1f + open * 2f), 0);
                pose.mulPose(Axis.XP.rotationDegrees(open * 60f * Math.signum(lid[i][1])));
                // 0.0225 is 0.15², so this is half the chord of a circle of radius 0.15 at the
                // plank's unscaled offset, plus 0.012 of overhang. For example, offset 0.045 gives
                // sqrt(0.020475) ≈ 0.143, so hw ≈ 0.155. The max keeps the root real for offsets
                // past 0.15.
                float hw = (float) Math.sqrt(Math.max(0, 0.0225f
                        - lid[i][1] * lid[i][1])) + 0.012f;
                FxDraw.box(vc, pose.last(), -hw, -0.013f, -0.010f, hw, 0.013f, 0.014f,
                        SILVER, light, o);
                pose.popPose();
            }
        }

        // Returns before the emissive pupil and glow, so in this state the glow argument has no
        // effect.
        if (state == 2) {
            // Broken: a dark, unlit square in place of the pupil.
            float[] broken = {0.06f, 0.06f, 0.07f, 1f};
            FxDraw.box(vc, pose.last(), -0.12750001f, -0.12750001f, -0.015f,
                    0.12750001f, 0.12750001f, 0.03f, broken, light, o);
            return;
        }

        // The pupil is drawn emissive, so it keeps its light in the dark.
        float pulse = 0.85f + 0.15f * Mth.sin(time * 0.2f);
        VertexConsumer lit = buffer.getBuffer(RenderType.eyes(WHITE));
        float[] green = {0.25f, 0.95f * pulse, 0.42f, 1f};
        float s = 0.105000004f;
        // Any state other than 0 and 2 takes the dim branch. Its glow quad still pulses, since lf
        // uses pulse.
        if (state == 0) {
            // 0xF000F0 is full block and sky light, so the pupil ignores the light argument.
            FxDraw.box(lit, pose.last(), -s, -s, -0.01f, s, s, 0.05f, green, 0xF000F0, o);
        } else {
            FxDraw.box(lit, pose.last(), -s, -s, -0.01f, s, s, 0.0f,
                    new float[]{0.1f, 0.4f, 0.18f, 1f}, 0xF000F0, o);
        }

        if (glow > 0) {
            VertexConsumer faint = buffer.getBuffer(RenderType.eyes(GLOW));
            pose.pushPose();
            pose.translate(0, 0, 0.08f);
            // With glow 1 and pulse 1 the glow quad size is 0.42. The back face passes glow × 0.6,
            // which gives about 0.25.
            float lf = 0.42f * glow * pulse;
            FxDraw.quad(faint, pose.last(), lf, new float[]{0.3f, 1f, 0.45f, 0.8f * glow}, 0xF000F0);
            pose.popPose();
        }
    }

    /** Half-height of the opening at horizontal {@code x}. */
    private static float lidEdge(float x) {
        // The edge is 0.3 at the centre and 0 at |x| ≥ 0.5. At x = 0.25, t = 0.5 and the edge is
        // 0.3 × 0.75^0.75 ≈ 0.24.
        float t = Mth.clamp(Math.abs(x) / HALF_WIDTH, 0f, 1f);
        return H * (float) Math.pow(1f - t * t, 0.75);
    }

    /**
     * One segment of the frame between angles {@code a0} and {@code a1}, on the opening's
     * outline scaled by {@code scale}, drawn as a plank joining both points.
     */
    private static void band(VertexConsumer vc, PoseStack pose, float a0, float a1,
                             float scale, float thickness, float depth, float[] color, int light, int o) {
        float x0 = Mth.cos(a0) * HALF_WIDTH * scale;
        float x1 = Mth.cos(a1) * HALF_WIDTH * scale;
        // The sign of sin picks the upper or lower lid. lidEdge takes the unscaled x, so the
        // outline scales evenly by scale.
        float y0 = Math.signum(Mth.sin(a0)) * lidEdge(Mth.cos(a0) * HALF_WIDTH) * scale;
        float y1 = Math.signum(Mth.sin(a1)) * lidEdge(Mth.cos(a1) * HALF_WIDTH) * scale;
        float mx = (x0 + x1) / 2, my = (y0 + y1) / 2;
        // The extra 0.006 lets each plank overlap its neighbours so the joints show no gaps.
        float len = (float) Math.hypot(x1 - x0, y1 - y0) / 2 + 0.006f;
        float ang = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        pose.pushPose();
        pose.translate(mx, my, 0);
        pose.mulPose(Axis.ZP.rotationDegrees(ang));
        FxDraw.box(vc, pose.last(), -len, -thickness / 2, -depth / 2,
                len, thickness / 2, depth / 2, color, light, o);
        pose.popPose();
    }
}
