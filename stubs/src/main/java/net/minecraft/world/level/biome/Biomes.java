// Plain stand-in for the host class net.minecraft.world.level.biome.Biomes.
package net.minecraft.world.level.biome;

public class Biomes {
}
