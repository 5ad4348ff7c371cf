// Plain stand-in for the host class net.minecraft.world.entity.boss.wither.WitherBoss.
package net.minecraft.world.entity.boss.wither;

public class WitherBoss extends net.minecraft.world.entity.monster.Monster {
}
