// Plain stand-in for the host class net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
}
