// Plain stand-in for the host class net.minecraft.client.renderer.entity.HumanoidMobRenderer.
package net.minecraft.client.renderer.entity;

public class HumanoidMobRenderer<T extends net.minecraft.world.entity.Mob, M extends net.minecraft.client.model.HumanoidModel<T>> extends net.minecraft.client.renderer.entity.LivingEntityRenderer<T, M> {
}
