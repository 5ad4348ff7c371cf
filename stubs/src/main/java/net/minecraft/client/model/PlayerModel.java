// Plain stand-in for the host class net.minecraft.client.model.PlayerModel.
package net.minecraft.client.model;

public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.HumanoidModel<T> {
}
