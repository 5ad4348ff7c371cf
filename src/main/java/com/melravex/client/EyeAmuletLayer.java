package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;
import com.melravex.eye.EyeItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Draws an eye worn in the chest slot as a pendant on a cord, parented to the body's
 * pivot so it moves and rotates with it. */
public class EyeAmuletLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /** Plain white texture; the colour comes from the vertex tint. */
    private static final ResourceLocation WHITE =
            MelravexMod.id("textures/misc/white.png");

    public EyeAmuletLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
        // Invisible players show no pendant.
        if (!(worn.getItem() instanceof EyeItem) || player.isInvisible()) {
            return;
        }
        int state = EyeItem.state(worn);
        pose.pushPose();
        // Follow the body's pivot and rotation.
        getParentModel().body.translateAndRotate(pose);
        // The cord: one thin strand on each side of the neck, tilted outward.
        VertexConsumer fill = buffers.getBuffer(RenderType.entitySolid(WHITE));
        // RGBA tint applied to the white texture.
        float[] metal = {0.42f, 0.30f, 0.12f, 1.0f};
        // side takes only -1 and 1, mirroring the offset and tilt for the two strands.
        for (int side = -1; side <= 1; side += 2) {
            pose.pushPose();
            // Each strand's offset and tilt are undone by its pop, so the pendant below starts
            // from the body pivot.
            pose.translate(side * 0.11f, 0.0f, -0.14f);
            pose.mulPose(Axis.ZP.rotationDegrees(side * 22));
            FxDraw.box(fill, pose.last(),
                    -0.008f, 0, -0.008f, 0.008f, 0.21f, 0.008f,
                    metal, light, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        // Down to the pendant at the sternum.
        pose.translate(0.0f, 0.33f, -0.16f);
        // Flip the model upright and scale it down.
        pose.mulPose(Axis.XP.rotationDegrees(180));
        pose.scale(0.36f, 0.36f, 0.36f);
        // State 0 pulses a faint glow; state 1 draws the iris fully.
        float iris = state == 1 ? 1.0f : 0.0f;
        // The glint swings between 0.25 and 0.45, repeating about every 42 ticks (2π / 0.15).
        // States other than 0 and 1 draw neither iris nor glint.
        float glint = state == 0 ? 0.35f + 0.10f * Mth.sin(ageInTicks * 0.15f) : 0.0f;
        EyeModel.draw(pose, buffers, light, ageInTicks, state, iris, glint);
        pose.popPose();
    }
}
