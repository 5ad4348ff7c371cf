// Plain stand-in for the host class net.minecraft.world.entity.monster.Monster.
package net.minecraft.world.entity.monster;

public abstract class Monster extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
}
