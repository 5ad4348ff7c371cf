/*
 * Draws a thrown storm weapon from its item stack in the FIXED display context. The pose is first
 * turned to the interpolated yaw, offset by -90°. It is then spun about Z by 40° per tick, in one
 * direction while thrown and the other while returning. The pose is restored before the base
 * render call.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.melravex.storm.ThrownStormbreaker;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * A thrown storm weapon: its item model turned to the flight heading and spinning end over end,
 * backwards while it flies home.
 */
public class ThrownStormbreakerRenderer extends EntityRenderer<ThrownStormbreaker> {

    private final ItemRenderer items;

    public ThrownStormbreakerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemRenderer();
    }

    @Override
    public void render(ThrownStormbreaker entity, float yaw, float partial, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        pose.pushPose();
        // The yaw is interpolated between last and current tick for smooth turning, e.g. partial
        // 0.5 with yRotO 10 and yaw 30 gives 20, then -70 after the offset.
        pose.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partial, entity.yRotO, entity.getYRot()) - 90f));
        // 40° of spin per tick, one turn in 9 ticks.
        float spin = (entity.tickCount + partial) * 40f;
        // Only the sign changes on the way home, so the speed is the same both ways.
        pose.mulPose(Axis.ZP.rotationDegrees(entity.isReturning() ? spin : -spin));
        items.renderStatic(entity.getItem(), ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY,
                pose, buffer, entity.level(), entity.getId());
        // Popping here hands the base render the untouched pose.
        pose.popPose();
        super.render(entity, yaw, partial, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(ThrownStormbreaker entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
