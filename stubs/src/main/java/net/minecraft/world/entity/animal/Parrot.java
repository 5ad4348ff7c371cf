// Plain stand-in for the host class net.minecraft.world.entity.animal.Parrot.
package net.minecraft.world.entity.animal;

public class Parrot extends net.minecraft.world.entity.TamableAnimal {
}
