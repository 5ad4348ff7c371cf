package com.melravex.world.structure;

import com.melravex.world.ArtifactRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/**
 * Shared placement logic for the three artifact structures, so each world has exactly one
 * structure per kind:
 *
 * <ul>
 *   <li>Never within {@link #minDistance()} blocks of the origin.</li>
 *   <li>Never within {@link #GAP} blocks of any sibling's claimed chunk.</li>
 *   <li>Only where {@link ArtifactRegistry} grants the claim.</li>
 * </ul>
 */
public abstract class ArtifactStructure extends Structure {

    protected ArtifactStructure(StructureSettings settings) {
        super(settings);
    }

    /** Registry key, e.g. {@code mjolnir}. */
    protected abstract String artifact();

    /** No structure nearer the origin than this many blocks. */
    protected abstract int minDistance();

    /** Surface height at the centre; subclasses may override. */
    protected int baseY(GenerationContext context, int x, int z) {
        // Uses the worldgen surface heightmap, so the value is available before features are
        // placed.
        return context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }

    protected abstract StructurePiece piece(BlockPos centre, GenerationContext context);

    private static final String[] ARTIFACTS = {"mjolnir", "tesseract", "sanctum"};
    public static final int GAP = 5000;

    /**
     * Skips this structure's own kind. Unclaimed siblings (null) impose no gap.
     */
    private boolean tooClose(ChunkPos chunk) {
        for (String other : ARTIFACTS) {

            if (!other.equals(artifact())) {

                ChunkPos at = ArtifactRegistry.claimedChunk(other);
                if (at != null) {

                    // Chunk offsets are turned into blocks and computed in long so the squares
                    // cannot overflow int.
                    long dx = (long) (at.x - chunk.x) * 16;
                    long dz = (long) (at.z - chunk.z) * 16;
                    if (dx * dx + dz * dz < (long) GAP * GAP) return true;
                }
            }

        } return false;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        int x = chunk.getMiddleBlockX();
        int z = chunk.getMiddleBlockZ();

        // Nothing within min-distance of the origin.
        long min = minDistance();
        // Compares squared distances in long; 1200 blocks gives 1,440,000.
        if ((long) x * x + (long) z * z < min * min) return Optional.empty();

        int y = baseY(context, x, z);
        // QuartPos converts block coordinates to the 4-block biome grid; the biome is sampled at
        // surface height.
        Holder<Biome> biome = context.biomeSource().getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y),
                QuartPos.fromBlock(z), context.randomState().sampler());

        // The claim is tried only after the biome and sibling-gap checks pass.
        if (context.validBiome().test(biome)
                && !tooClose(chunk)
                && ArtifactRegistry.claim(artifact(), chunk)) {

            BlockPos centre = new BlockPos(x, y, z);
            return Optional.of(new GenerationStub(centre, builder -> builder.addPiece(piece(centre, context))));
        }

        return Optional.empty();
    }
}
