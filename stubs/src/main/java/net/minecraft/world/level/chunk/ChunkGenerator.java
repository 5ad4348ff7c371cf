// Plain stand-in for the host class net.minecraft.world.level.chunk.ChunkGenerator.
package net.minecraft.world.level.chunk;

import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;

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
    /** The chunk's part of every kept structure start that reaches into it, in step order, then the biome's features. */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkPos chunk, RandomSource random) {
        StructureManager structures = level.getLevel().structureManager();
        for (StructureStart s : structures.startsForStructure(chunk, x -> true).stream().sorted(Comparator.comparing(x -> x.getStructure().step())).toList())
            s.placeInChunk(level, structures, this, random, chunkBox(level, chunk), chunk);
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ());
        for (ConfiguredFeature<?, ?> f : features) f.place(level, this, random, origin);
    }

    /**
     * The structure step of a chunk: each structure set whose structures may live in this level's
     * biomes, and whose candidate chunk for the chunk's region this is, lets the structure its
     * weights pick look for a start here. A start found is kept, and built at once in the chunks
     * it reaches that were made before.
     */
    public void createStructures(ServerLevel level, ChunkPos chunk) {
        RandomSource random = RandomSource.create(level.getSeed() ^ chunk.toLong());
        for (StructureSet set : level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET)) {
            List<StructureSet.StructureSelectionEntry> fit = set.structures().stream()
                    .filter(e -> biomeSource.possibleBiomes().stream().anyMatch(e.structure().value().biomes()::contains)).toList();
            if (fit.isEmpty() || !set.placement().isStructureChunk(level.getSeed(), chunk.x, chunk.z)) continue;
            int pick = random.nextInt(fit.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum()), i = 0;
            while ((pick -= fit.get(i).weight()) >= 0) i++;
            Structure structure = fit.get(i).structure().value();
            StructureStart start = structure.generate(new Structure.GenerationContext(level.registryAccess(), this, biomeSource,
                    level.getRandomState(), level.getSeed(), chunk, level, structure.biomes()::contains));
            if (!start.isValid()) continue;
            level.structureManager().addStart(start);
            BoundingBox box = start.getBoundingBox();
            for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++)
                for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++)
                    if ((x != chunk.x || z != chunk.z) && level.hasChunk(x, z))
                        start.placeInChunk(level, level.structureManager(), this, random, chunkBox(level, new ChunkPos(x, z)), new ChunkPos(x, z));
        }
    }

    private static BoundingBox chunkBox(LevelHeightAccessor level, ChunkPos c) {
        return new BoundingBox(c.getMinBlockX(), level.getMinBuildHeight(), c.getMinBlockZ(), c.getMaxBlockX(), level.getMaxBuildHeight() - 1, c.getMaxBlockZ());
    }
}
