// Plain stand-in for the host class net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal implements net.minecraft.world.entity.OwnableEntity {
}
