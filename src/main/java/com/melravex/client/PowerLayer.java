/*
 * Draws two translucent, emissive, textured spheres around a player, but only when
 * ClientFx.has(player, 4) is true. Both spheres share one vertex consumer and one transform, which
 * is raised and then spun about the vertical axis as the player ages. A small sine pulse scales
 * both radii together, and the pose push and pop keep this transform from reaching later layers.
 */
package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.melravex.MelravexMod;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class PowerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation HEX = MelravexMod.id("textures/misc/forcefield.png");
    private static final float RADIUS = 1.7f;

    public PowerLayer(RenderLayerParent<AbstractClientPlayer,
            PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light,
                       AbstractClientPlayer player, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Returns before any pose change, so nothing has to be undone when no sphere is drawn.
        if (!ClientFx.has(player, 4)) return;

        float r = 1.8133334f;
        // The scale swings between 0.985 and 1.015, repeating about every 25 ticks (2π / 0.25).
        float pulse = 1.0f + 0.015f * Mth.sin(ageInTicks * 0.25f); // slow shimmer

        // Pairs with popPose at the end, so the lift and spin do not carry into the renderer's
        // later layers.
        pose.pushPose();
        pose.translate(0, 0.48766673f, 0);
        // At 1.5 degrees per tick the spheres make a full turn every 240 ticks.
        pose.mulPose(Axis.YP.rotationDegrees(ageInTicks * 1.5f));

        VertexConsumer vc = buffers.getBuffer(RenderType.entityTranslucentEmissive(HEX));
        // inner sphere: softer, darker
        float[] inner = {0.45f, 0.70f, 1.0f, 0.22f};
        FxDraw.sphere(vc, pose.last(), r * pulse, 24, 16, 6.0f, 4.0f,
                ageInTicks * 0.004f, inner, 0xF000F0);
        // outer shell: bigger, fainter, scrolling the other way so it reads as a second layer
        float[] outer = {0.60f, 0.85f, 1.0f, 0.10f};
        // The extra 1.04 factor is applied after the pulse, so the gap between the two shells
        // grows and shrinks with them.
        FxDraw.sphere(vc, pose.last(), r * pulse * 1.04f, 24, 16, 6.0f, 4.0f, -ageInTicks * 0.006f, outer, 0xF000F0);

        pose.popPose();
    }
}
