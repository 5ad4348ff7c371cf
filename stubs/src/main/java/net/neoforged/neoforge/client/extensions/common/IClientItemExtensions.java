// Plain stand-in for the host class net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.
package net.neoforged.neoforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    /**
     * This lookup table exists only in the stub: RegisterClientExtensionsEvent.registerItem fills
     * it and of() reads it, while NeoForge's interface has no such field.
     */
    Map<Item, IClientItemExtensions> REGISTERED = new HashMap<>();

    static IClientItemExtensions of(Item item) { return REGISTERED.getOrDefault(item, DEFAULT); }

    static IClientItemExtensions of(ItemStack stack) { return of(stack.getItem()); }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) { return null; }

    default boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm, ItemStack stack,
            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer(); }
}
