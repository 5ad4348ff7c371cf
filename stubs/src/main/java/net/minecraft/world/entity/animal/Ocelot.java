// Plain stand-in for the host class net.minecraft.world.entity.animal.Ocelot.
package net.minecraft.world.entity.animal;

public class Ocelot extends net.minecraft.world.entity.animal.Animal {
}
