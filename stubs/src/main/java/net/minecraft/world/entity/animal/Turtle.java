// Plain stand-in for the host class net.minecraft.world.entity.animal.Turtle.
package net.minecraft.world.entity.animal;

public class Turtle extends net.minecraft.world.entity.animal.Animal {
}
