// Plain stand-in for the host class net.minecraft.world.level.levelgen.RandomState.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    /**
     * Ignores the seed, unlike Minecraft's noise-built sampler.
     */
    private final Climate.Sampler sampler = Climate.empty();
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }

    public Climate.Sampler sampler() { return sampler; }
    public long seed() { return seed; }
}
