// Plain stand-in for the host class net.minecraft.world.entity.monster.Enemy.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
