// Plain stand-in for the host class net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
