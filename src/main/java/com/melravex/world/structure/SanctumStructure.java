package com.melravex.world.structure;

import com.mojang.serialization.MapCodec;
import com.melravex.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Places the Sanctum, with its layout shifted 15 blocks toward -z from the anchor. */
public class SanctumStructure extends ArtifactStructure {

    public static final MapCodec<SanctumStructure> CODEC = simpleCodec(SanctumStructure::new);

    public SanctumStructure(StructureSettings settings) {
        super(settings);
    }

    /**
     * This must match the "sanctum" name that SanctumPiece records in the registry.
     */
    @Override protected String artifact() { return "sanctum"; }
    @Override protected int minDistance() { return 700; }

    @Override
    protected int baseY(GenerationContext ctx, int x, int z) {
        // Grade the hall to the lowest sample in its footprint so no pillar hangs over a cliff.
        int low = Integer.MAX_VALUE;
        // Offsets are relative to the piece origin, which sits at z-15 from the anchor.
        int[][] at = { {0,0}, {-17,-8}, {17,-8}, {-17,30}, {17,30}, {0,15} };
        // There are six samples: the origin, four corners at x ±17 and z -8 or +30, and the middle
        // at z +15. For an anchor at z 100 they span z 77 to 115.
        for (int[] o : at) {
            low = Math.min(low, ctx.chunkGenerator().getFirstOccupiedHeight(x + o[0], z - 15 + o[1],
                    Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState()));
        }
        return low;
    }

    @Override
    protected StructurePiece piece(BlockPos anchor, GenerationContext ctx) {
        // The piece origin sits 15 blocks toward -z of the anchor.
        return new SanctumPiece(anchor.offset(0, 0, -15));
    }

    @Override public StructureType<?> type() { return ModStructures.SANCTUM.get(); }
}
