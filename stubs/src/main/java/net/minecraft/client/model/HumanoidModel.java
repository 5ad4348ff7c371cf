// Plain stand-in for the host class net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> {
}
