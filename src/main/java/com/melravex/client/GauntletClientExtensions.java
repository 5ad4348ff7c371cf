package com.melravex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Client hooks for the Gauntlet: its custom renderer, the third-person point
 * pose, and the first-person hand transform that blends into pointing.
 */
public class GauntletClientExtensions implements IClientItemExtensions {

    private GauntletRenderer renderer; // created lazily on first use

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Created on first request, then the same instance is returned each time.
        return renderer == null ? renderer = new GauntletRenderer() : renderer;
    }

    /** Uses the point pose while the holder is pointing, otherwise the default. */
    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // Null keeps the default arm pose.
        return ClientFx.pointBlend(entity, 0) > 0 ? GauntletPose.point() : null;
    }

    /**
     * The first-person hand transform: the usual swing and equip motion,
     * blended toward a raised pointing position as the point pose eases in.
     */
    @Override
    public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
            ItemStack stack, float partialTick, float equipProcess, float swingProcess) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        float p = ClientFx.pointBlend(player, partialTick);
        // Smoothstep. p = 0.5 gives 0.5, and p = 0.25 gives about 0.16.
        float w = p * p * (3 - 2 * p); // ease in / out
        float idle = 1 - w;

        // The swing offset, faded out while pointing.
        float f = Mth.sqrt(swingProcess);
        // Every swing term is scaled by idle, so the hand holds still at full point. The equip
        // drop below is likewise blended away.
        pose.translate(side * -0.4F * Mth.sin(f * Mth.PI) * idle,
                0.2F * Mth.sin(f * 6.2831855F) * idle,
                -0.2F * Mth.sin(swingProcess * Mth.PI) * idle);

        // Hand position, blended from the resting spot (with equip drop) to the
        // pointing spot.
        pose.translate(side * Mth.lerp(w, 0.56F, 0.26F), Mth.lerp(w, -0.52F + equipProcess * -0.6F, -0.34F),
                Mth.lerp(w, -0.72F, -0.98F));

        float arc = Mth.sin(swingProcess * swingProcess * Mth.PI) * idle;
        float lift = Mth.sin(f * Mth.PI) * idle;

        // Order matters: the 45 and -45 turns bracket the lift rotations, so those act about
        // diagonal axes.
        pose.mulPose(Axis.YP.rotationDegrees(side * (45F + arc * -20F)));
        pose.mulPose(Axis.ZP.rotationDegrees(side * lift * -20F));
        pose.mulPose(Axis.XP.rotationDegrees(lift * -80F));
        pose.mulPose(Axis.YP.rotationDegrees(side * -45F));

        if (w > 0) {
            // A slight extra turn and tilt while pointing.
            pose.mulPose(Axis.YP.rotationDegrees(side * 9F * w));
            pose.mulPose(Axis.XP.rotationDegrees(6F * w));
        }
        // True tells the caller this transform replaces the default one.
        return true;
    }
}
