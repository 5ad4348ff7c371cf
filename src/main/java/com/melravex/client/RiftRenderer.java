package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.rift.RiftEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Draws a rift as a glowing disc with two spinning swirl layers on top. Framed rifts lie in an
 * x=k or z=k plane and flip to face the camera side; free rifts turn fully towards the camera.
 */
public class RiftRenderer extends EntityRenderer<RiftEntity> {

    private static final ResourceLocation DISC = MelravexMod.id("textures/entity/rift.png");
    private static final ResourceLocation SWIRL = MelravexMod.id("textures/entity/rift_swirl.png");
    /** Disc half-size in blocks. */
    public static final float RADIUS = 1.5f;

    public RiftRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(RiftEntity entity) {
        return DISC;
    }

    @Override
    public void render(RiftEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Openness drives the size, so a closing rift shrinks and stops drawing below 0.01 blocks.
        float size = entity.openness(partialTick) * RADIUS * entity.scale();
        if (size <= 0.01f) return;
        float age = entity.age + partialTick;
        // Facing follows the viewer's camera, not the entity's yaw, so each client sees the rift
        // turned its own way.
        float camYaw = Minecraft.getInstance().gameRenderer.getMainCamera().getYRot();

        poseStack.pushPose();
        // lift the disc so its bottom edge sits at the entity position
        poseStack.translate(0.0f, RADIUS * entity.scale(), 0.0f);

        if (entity.framed()) {
            // plane-true: the panel's face sits on x=k (normalX) or z=k
            float face = entity.normalX() ? 90.0f : 0.0f;
            // toCam is the same yaw a free rift uses; a frame face more than 90° away from it is
            // flipped to show its front.
            float toCam = 180.0f - camYaw;
            if (Math.abs(Mth.wrapDegrees(toCam - face)) > 90.0f) face += 180.0f;
            poseStack.mulPose(Axis.YP.rotationDegrees(face));
        } else {
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - camYaw));
        }

        // base disc: slowly turning, always present behind the swirls
        poseStack.pushPose();
        // Each layer gets its own push/pop, so each spin applies only to that quad.
        poseStack.mulPose(Axis.ZP.rotationDegrees(age * 0.6f));
        quad(buffer.getBuffer(RenderType.entityTranslucent(DISC)), poseStack.last(), size, 0.0f, 0xFFFFFF, 1.0f);
        poseStack.popPose();

        // swirl layers: spinning fast, in both directions
        VertexConsumer swirl = buffer.getBuffer(RenderType.entityTranslucent(SWIRL));
        poseStack.pushPose();
        poseStack.mulPose(Axis.ZP.rotationDegrees(-age * 4.0f));
        // The z offsets of 0.01 and 0.02 stack the swirls in front of the disc so the layers do
        // not z-fight.
        quad(swirl, poseStack.last(), size * 1.12f, 0.01f, 0xFFFFFF, 0.95f);
        poseStack.popPose();
        poseStack.pushPose();
        poseStack.mulPose(Axis.ZP.rotationDegrees(age * 2.5f + 40.0f));
        quad(swirl, poseStack.last(), size * 1.25f, 0.02f, 0xBFE6FF, 0.6f);
        poseStack.popPose();

        poseStack.popPose();
        // The base render still runs after the pose is restored, for the parts it draws, such as
        // the name tag.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float half, float z,
                             int rgb, float alpha) {
        // Alpha is clamped before the byte shift; for example, 0.6 gives 153 << 24. rgb must have
        // no top byte, because it is OR-ed in.
        int a = (int) (Mth.clamp(alpha, 0.0f, 1.0f) * 255) << 24;
        int color = a | rgb;
        // v = 1 at the bottom corners keeps the texture upright.
        vertex(consumer, pose, -half, -half, z, 0, 1, color);
        vertex(consumer, pose, half, -half, z, 1, 1, color);
        vertex(consumer, pose, half, half, z, 1, 0, color);
        vertex(consumer, pose, -half, half, z, 0, 0, color);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y,
                               float z, float u, float v, int color) {
        // Light is fixed at full brightness; packedLight is not used for the quad.
        consumer.addVertex(pose, x, y, z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }
}
