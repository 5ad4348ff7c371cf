// Plain stand-in for the host class net.minecraft.world.entity.decoration.ArmorStand.
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
}
