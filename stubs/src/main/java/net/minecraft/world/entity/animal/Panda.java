// Plain stand-in for the host class net.minecraft.world.entity.animal.Panda.
package net.minecraft.world.entity.animal;

public class Panda extends net.minecraft.world.entity.animal.Animal {
}
