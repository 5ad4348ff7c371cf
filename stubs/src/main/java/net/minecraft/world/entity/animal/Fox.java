// Plain stand-in for the host class net.minecraft.world.entity.animal.Fox.
package net.minecraft.world.entity.animal;

public class Fox extends net.minecraft.world.entity.animal.Animal {
}
