package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.melravex.MelravexMod;
import com.melravex.vormir.LightPillarEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/** A tall column of light in the entity's colour. It shoots up to full
 *  height over a few ticks, then fades out over its last ticks, narrowing
 *  as it goes. */
public class LightPillarRenderer extends EntityRenderer<LightPillarEntity> {

    public LightPillarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(LightPillarEntity e, float yaw, float partial, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        float age = e.tickCount + partial;
        final int ramp = 8;      // ticks to reach full height
        final int lifetime = 120;
        final int fade = 30;

        // The height grows linearly to 380 over the first 8 ticks: at age 4 it is 190.
        float rise = Math.min(1.0F, age / ramp);
        float height = rise * 380.0F;
        // Zero until age 90, then rises to 1 at age 120: age 105 gives 0.5. Past 120 it stays at
        // 1, so the pillar is invisible.
        float fadeT = Mth.clamp((age - (lifetime - fade)) / (float) fade, 0.0F, 1.0F);
        float steady = 1.0F - fadeT;

        int rgb = e.color();
        float r = (rgb >> 16 & 0xFF) / 255.0F;
        float g = (rgb >> 8 & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;

        // Translucent lightning render type; the crossed planes read from
        // every direction.
        VertexConsumer vc = buffer.getBuffer(RenderType.lightning());
        Matrix4f m = pose.last().pose();
        // A pulse of up to 10% in width.
        float shake = 1.0F + 0.1F * Mth.sin(age * 0.8F);

        // Three nested layers, widest and faintest outside; the innermost
        // is a white core.
        float[][] layers = {   // {half-width, alpha}
                {2.6F, 0.20F},
                {1.5F, 0.40F},
                {0.6F, 0.90F}
        };
        for (int i = 0; i < layers.length; i++) {
            // While fading, the width narrows to 60% and the alpha falls to 0.
            float w = layers[i][0] * shake * (0.6F + 0.4F * steady);
            float a = layers[i][1] * steady;
            boolean core = i == layers.length - 1;
            // The innermost layer is white; the outer two take the entity's colour.
            column(vc, m, w, height,
                    core ? 1.0F : r, core ? 1.0F : g, core ? 1.0F : b, a);
        }
        super.render(e, yaw, partial, pose, buffer, light);
    }

    private static void column(VertexConsumer vc, Matrix4f m,
                               float w, float h, float r, float g, float b, float a) {
        // Two perpendicular quads, each double-sided and fading at the tip.
        float[][] sides = {{w, 0}, {0, w}};
        // {w, 0} spans the x axis and {0, w} spans the z axis, giving two crossed planes.
        for (float[] s : sides) {
            float[][] q = {
                    {-s[0], 0, -s[1]}, {s[0], 0, s[1]},
                    {s[0], h, s[1]}, {-s[0], h, -s[1]}
            };
            // Corners in order, then reversed, so each plane has a front and a back face.
            for (int k : new int[]{0, 1, 2, 3, 3, 2, 1, 0}) {
                // The top corners (k 2 and 3) get 30% alpha, so the pillar thins toward its tip.
                vc.addVertex(m, q[k][0], q[k][1], q[k][2])
                        .setColor(r, g, b, k >= 2 && k <= 3 ? a * 0.3F : a);
            }
        }
    }

    @Override
    public ResourceLocation getTextureLocation(LightPillarEntity entity) {
        return MelravexMod.id("textures/misc/white.png");
    }
}
