// Plain stand-in for the host class net.minecraft.world.entity.animal.horse.AbstractHorse.
package net.minecraft.world.entity.animal.horse;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
}
