package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.melravex.sanctum.SorcererEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * The Sorcerer Supreme in his skin. Once beaten he fades out: his model is then drawn
 * translucent with the entity's own opacity.
 */
public class SorcererRenderer extends SkinnedMobRenderer<SorcererEntity> {

    public SorcererRenderer(EntityRendererProvider.Context context) {
        super(context, "sorcerer", true);
    }

    @Override
    public void render(SorcererEntity entity, float yaw, float partial, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        float alpha = entity.alpha(partial);
        if (alpha >= 1f) {
            super.render(entity, yaw, partial, pose, buffer, light);
            return;
        }
        if (alpha <= 0f) {
            return;
        }
        pose.pushPose();
        // Model space: turned to his body yaw, flipped upright and lifted to the feet.
        pose.mulPose(Axis.YP.rotationDegrees(180f - Mth.rotLerp(partial, entity.yBodyRotO, entity.yBodyRot)));
        pose.scale(-1f, -1f, 1f);
        pose.translate(0f, -1.501f, 0f);
        // The opacity goes into the colour's alpha byte over white.
        int color = ((int) (alpha * 255f) << 24) | 0xFFFFFF;
        model.renderToBuffer(pose, buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(entity))),
                light, OverlayTexture.NO_OVERLAY, color);
        pose.popPose();
    }
}
