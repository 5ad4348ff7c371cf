// Plain stand-in for the host class net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.Mob {
}
