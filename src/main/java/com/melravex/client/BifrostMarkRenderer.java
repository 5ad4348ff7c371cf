package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.storm.BifrostMarkEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders {@link BifrostMarkEntity}: a flat square decal lying on the ground,
 * turned by the entity's yaw and lifted slightly so it doesn't z-fight the floor.
 * Two layers:
 *
 *   1. The mark itself, lit by the world light.
 *   2. A full-bright glow layer just above it, present while the mark has heat,
 *      whose colour warms as the heat rises.
 *
 * Both layers scale with {@link BifrostMarkEntity#opacity}.
 */
public class BifrostMarkRenderer extends EntityRenderer<BifrostMarkEntity> {
    private static final ResourceLocation MARK =
            MelravexMod.id("textures/entity/bifrost_mark.png");
    private static final ResourceLocation GLOW =
            MelravexMod.id("textures/entity/bifrost_mark_glow.png");
    // Half the decal's side length.
    private static final float RADIUS = 3.6f;

    public BifrostMarkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRender(BifrostMarkEntity entity, Frustum frustum, double x, double y, double z) {
        // Culled by distance only, at 128 blocks (compared squared), whatever the frustum says.
        return entity.distanceToSqr(x, y, z) < 128.0 * 128.0;
    }

    @Override
    public void render(BifrostMarkEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light) {
        float opacity = entity.opacity(partialTick);
        if (opacity <= 0f) {
            return;
        }
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));
        PoseStack.Pose p = pose.last();
        // The glow sits at 0.03, above the mark at 0.02, so the two layers don't z-fight each
        // other.
        quad(p, buffer.getBuffer(ModRenderTypes.decal(MARK)),
                0.02f, light, 1.0f, 1.0f, 1.0f, 0.92f * opacity);
        float heat = entity.heat(partialTick);
        if (heat > 0f) {
            // The glow warms from red toward yellow as the heat rises.
            float g = 0.25f + 0.45f * heat, b = 0.05f + 0.20f * heat * heat;
            quad(p, buffer.getBuffer(ModRenderTypes.glowDecal(GLOW)),
                    0.03f, LightTexture.FULL_BRIGHT, 1.0f, g, b,
                    Math.min(1.0f, heat * 1.15f) * opacity);
        }
        // Matches the push above, so the yaw rotation does not leak to later renderers.
        pose.popPose();
    }

    /** A flat square decal at height {@code y}, facing up. */
    private static void quad(PoseStack.Pose p, VertexConsumer vc, float y, int light,
            float r, float g, float b, float a) {
        // The corners map the whole texture onto the square.
        v(p, vc, -RADIUS, y, -RADIUS, 0, 0, light, r, g, b, a);
        v(p, vc, -RADIUS, y, RADIUS, 0, 1, light, r, g, b, a);
        v(p, vc, RADIUS, y, RADIUS, 1, 1, light, r, g, b, a);
        v(p, vc, RADIUS, y, -RADIUS, 1, 0, light, r, g, b, a);
    }

    private static void v(PoseStack.Pose p, VertexConsumer vc, float x, float y, float z,
            float u, float w, int light, float r, float g, float b, float a) {
        vc.addVertex(p, x, y, z).setColor(r, g, b, a).setUv(u, w)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(p, 0f, 1f, 0f);
    }

    @Override
    public ResourceLocation getTextureLocation(BifrostMarkEntity entity) {
        return MARK;
    }
}
