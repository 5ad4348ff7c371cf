// Plain stand-in for the host class net.minecraft.world.level.chunk.ChunkGenerator.
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * A plain generator: a fixed stack of layers from the bottom of the level (none for an empty
 * level), then the biome's features run once on each chunk.
 */
public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final int seaLevel, minY;
    private final BlockState[] layers;
    private final List<ConfiguredFeature<?, ?>> features;

    public ChunkGenerator(BiomeSource biomeSource, int seaLevel, int minY, BlockState[] layers, List<ConfiguredFeature<?, ?>> features) {
        this.biomeSource = biomeSource; this.seaLevel = seaLevel; this.minY = minY; this.layers = layers; this.features = features;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }
    public int getSeaLevel() { return seaLevel; }
    public int getMinY() { return minY; }
    public int getGenDepth() { return layers.length; }
    /** The block of untouched ground at height y. */
    public BlockState baseState(int y) { int i = y - minY; return i >= 0 && i < layers.length ? layers[i] : Blocks.AIR.defaultBlockState(); }
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int i = layers.length - 1; i >= 0; i--) if (type.isOpaque().test(layers[i])) return minY + i + 1;
        return level.getMinBuildHeight();
    }
    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return getBaseHeight(x, z, type, level, random); }
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return getBaseHeight(x, z, type, level, random) - 1; }
    public void applyBiomeDecoration(WorldGenLevel level, ChunkPos chunk, RandomSource random) {
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ());
        for (ConfiguredFeature<?, ?> f : features) f.place(level, this, random, origin);
    }
}
