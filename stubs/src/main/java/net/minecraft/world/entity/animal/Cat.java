// Plain stand-in for the host class net.minecraft.world.entity.animal.Cat.
package net.minecraft.world.entity.animal;

public class Cat extends net.minecraft.world.entity.TamableAnimal {
}
