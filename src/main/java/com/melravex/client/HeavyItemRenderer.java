package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.melravex.item.HeavyItemEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/** Heavy gear on the ground: it lies still at its drop yaw, with no bobbing or spinning. */
public class HeavyItemRenderer extends EntityRenderer<HeavyItemEntity> {

    private final ItemRenderer items;

    public HeavyItemRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemRenderer();
        this.shadowRadius = 0.3f;
    }

    @Override
    public void render(HeavyItemEntity entity, float yaw, float partial, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        pose.pushPose();
        // Raised an eighth of a block so the model rests on the ground instead of sinking in.
        pose.translate(0f, 0.125f, 0f);
        pose.mulPose(Axis.YP.rotationDegrees(-entity.getYRot()));
        items.renderStatic(entity.getItem(), ItemDisplayContext.GROUND, light, OverlayTexture.NO_OVERLAY,
                pose, buffer, entity.level(), entity.getId());
        pose.popPose();
        super.render(entity, yaw, partial, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(HeavyItemEntity entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
