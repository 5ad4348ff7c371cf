// Plain stand-in for the host class net.minecraft.world.level.ExplosionDamageCalculator.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
