// Plain stand-in for the host class net.minecraft.world.level.GameRules.
package net.minecraft.world.level;

public class GameRules {
}
