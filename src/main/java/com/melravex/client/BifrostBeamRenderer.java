package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.storm.BifrostBeamEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The strike beam: three nested rainbow tubes (wide pale outer sheet, mid shell,
 * thin white-hot core) running from the entity's origin point down toward the
 * entity, plus a ground shockwave ring expanding from the footprint once the
 * beam has struck. Everything is flat-coloured quads, no textures, drawn with
 * {@link ModRenderTypes#BEAM}.
 *
 * Lifetime: the beam extends over the strike time, holds, then fades and
 * narrows after the entity's {@code fadeStart}.
 */
public class BifrostBeamRenderer extends EntityRenderer<BifrostBeamEntity> {
    private static final int SIDES = 28;      // sheets are visibly faceted
    private static final int SEGMENTS = 28;

    public BifrostBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRender(BifrostBeamEntity entity, Frustum frustum, double x, double y, double z) {
        // The tubes run out to entity.origin(), beyond the entity's own box. Culling on that box
        // could drop a beam that is still on screen.
        return true; // always rendered, regardless of the frustum
    }

    @Override
    public void render(BifrostBeamEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light) {
        float t = entity.age + partialTick;
        float strike = 14f; // ticks to ground-out
        // Quadratic ease-in of the beam's extension over the strike time.
        float ext = t < strike ? (t / strike) * (t / strike) : 1f;
        float fadeStart = entity.fadeStart();
        // Linear fade from fadeStart to lifetime. Example: fadeStart 40, lifetime 60, t 50 gives
        // 0.5.
        float fade = t < fadeStart ? 1f
                : Mth.clamp(1f - (t - fadeStart) / (entity.lifetime() - fadeStart), 0f, 1f);
        if (fade <= 0f || ext <= 0f) {
            return;
        }
        Vector3f origin = entity.origin();
        // The tip slides from origin (ext 0) to the entity's position (ext 1). At ext 0.25 it sits
        // at 75% of origin.
        Vector3f tip = new Vector3f(origin).mul(1f - ext);
        VertexConsumer vc = buffer.getBuffer(ModRenderTypes.BEAM);
        Matrix4f m = pose.last().pose();
        // Fade narrows the whole bundle as well as dimming it.
        float swell = 0.65f + 0.35f * fade;
        // Lower saturation toward the core makes the inner tubes whiter. The hue shifts of a third
        // keep the three tubes out of step.
        tube(m, vc, origin, tip, 3.6f * swell, 0.29f * fade, 0.45f, t, 0.00f);
        tube(m, vc, origin, tip, 2.1f * swell, 0.38f * fade, 0.30f, t, 0.33f);
        tube(m, vc, origin, tip, 0.8f * swell, 0.62f * fade, 0.08f, t, 0.66f);
        if (t >= strike) {
            ring(m, vc, t - strike, fade);
        }
    }

    /**
     * One faceted tube of constant radius from {@code a} to {@code b}. The hue runs
     * around the circumference and drifts over time and along the length; the
     * alpha shimmers per facet.
     */
    private static void tube(Matrix4f m, VertexConsumer vc, Vector3f a, Vector3f b,
            float radius, float alpha, float saturation, float time, float hueShift) {
        Vector3f axis = new Vector3f(b).sub(a);
        float length = axis.length();
        // The length is checked before normalize(), because a zero-length axis would produce NaN.
        if (length < 1.0e-3f) {
            return;
        }
        axis.normalize();
        // The reference axis is switched when the axis is nearly vertical, so u stays well
        // defined.
        Vector3f u = new Vector3f(axis).cross(Math.abs(axis.y) > 0.9f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0)).normalize();
        Vector3f v = new Vector3f(axis).cross(u).normalize();
        for (int k = 0; k < SEGMENTS; k++) {
            float s0 = k / (float) SEGMENTS, s1 = (k + 1) / (float) SEGMENTS;
            for (int j = 0; j < SIDES; j++) {
                float a0 = (float) (j * Math.PI * 2 / SIDES);
                float a1 = (float) ((j + 1) * Math.PI * 2 / SIDES);
                float hue = Mth.frac(j / (float) SIDES + hueShift + time * 0.02f + s0 * 0.35f);
                int rgb = Mth.hsvToRgb(hue, saturation, 1f);
                // The shimmer scales alpha between 30% and 100% per facet.
                float shimmer = 0.65f + 0.35f * Mth.sin(s0 * 26f - time * 0.7f + j * 1.7f);
                float al = alpha * shimmer;
                Vector3f p00 = point(a, axis, u, v, length * s0, radius, a0);
                Vector3f p01 = point(a, axis, u, v, length * s0, radius, a1);
                Vector3f p10 = point(a, axis, u, v, length * s1, radius, a0);
                Vector3f p11 = point(a, axis, u, v, length * s1, radius, a1);
                quad(m, vc, p00, p01, p11, p10, rgb, al);
            }
        }
    }

    private static Vector3f point(Vector3f a, Vector3f axis, Vector3f u, Vector3f v,
            float along, float r, float ang) {
        float c = Mth.cos(ang) * r, s = Mth.sin(ang) * r;
        return new Vector3f(a).add(new Vector3f(axis).mul(along))
                .add(new Vector3f(u).mul(c)).add(new Vector3f(v).mul(s));
    }

    /** Shockwave ring in the ground plane: a flat annulus that expands and fades. */
    private static void ring(Matrix4f m, VertexConsumer vc, float since, float fade) {
        // Example: 20 ticks after the strike, outer is 10.6 and inner is 9.0. Alpha reaches 0
        // forty ticks after the strike.
        float outer = 3.6f + since * 0.35f;
        float inner = Math.max(0.2f, outer - 1.6f);
        float alpha = 0.5f * fade * Mth.clamp(1f - since / 40f, 0f, 1f);
        int sides = 36;
        for (int j = 0; j < sides; j++) {
            float a0 = (float) (j * Math.PI * 2 / sides);
            float a1 = (float) ((j + 1) * Math.PI * 2 / sides);
            int rgb = Mth.hsvToRgb(j / (float) sides, 0.4f, 1f);
            // The ring sits 0.05 above the entity's origin.
            Vector3f i0 = new Vector3f(Mth.cos(a0) * inner, 0.05f, Mth.sin(a0) * inner);
            Vector3f i1 = new Vector3f(Mth.cos(a1) * inner, 0.05f, Mth.sin(a1) * inner);
            Vector3f o0 = new Vector3f(Mth.cos(a0) * outer, 0.05f, Mth.sin(a0) * outer);
            Vector3f o1 = new Vector3f(Mth.cos(a1) * outer, 0.05f, Mth.sin(a1) * outer);
            quad(m, vc, i0, i1, o1, o0, rgb, alpha);
        }
    }

    private static void quad(Matrix4f m, VertexConsumer vc, Vector3f a, Vector3f b, Vector3f c,
            Vector3f d, int rgb, float alpha) {
        float r = ((rgb >> 16) & 0xFF) / 255f, g = ((rgb >> 8) & 0xFF) / 255f, bl = (rgb & 0xFF) / 255f;
        // Double-sided: both windings.
        Vector3f[] pts = {a, b, c, d, d, c, b, a};
        for (Vector3f p : pts) {
            vc.addVertex(m, p.x, p.y, p.z).setColor(r, g, bl, alpha);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(BifrostBeamEntity entity) {
        // The quads use no texture; the method only has to return something.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
