// Plain stand-in for the host class net.minecraft.world.entity.animal.allay.Allay.
package net.minecraft.world.entity.animal.allay;

public class Allay extends net.minecraft.world.entity.Mob {
}
