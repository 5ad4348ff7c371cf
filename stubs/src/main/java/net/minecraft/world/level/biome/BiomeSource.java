// Plain stand-in for the host class net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import java.util.Set;
import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
    public abstract Set<Holder<Biome>> possibleBiomes();
}
