// Plain stand-in for the host class net.minecraft.world.entity.animal.Wolf.
package net.minecraft.world.entity.animal;

public class Wolf extends net.minecraft.world.entity.TamableAnimal {
}
