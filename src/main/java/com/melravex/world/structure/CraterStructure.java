/*
 * Plugs the Mjolnir crater into the shared artifact placement, supplying the registry key, a
 * 1200-block minimum distance from the origin and a CraterPiece centred on the point the base
 * class picks.
 */
package com.melravex.world.structure;

import com.mojang.serialization.MapCodec;
import com.melravex.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Mjolnir's impact crater: see {@link CraterPiece}. At least 1200 blocks from the origin. */
public class CraterStructure extends ArtifactStructure {

    public static final MapCodec<CraterStructure> CODEC = simpleCodec(CraterStructure::new);

    public CraterStructure(StructureSettings settings) {
        super(settings);
    }

    /**
     * Must match the "mjolnir" entry in ArtifactStructure's list, so the gap check skips itself,
     * and the key CraterPiece records the hammer under.
     */
    @Override protected String artifact() { return "mjolnir"; }
    /**
     * Squared against the chunk middle's x²+z², so a middle at (900, 800), about 1204 blocks out,
     * is already allowed.
     */
    @Override protected int minDistance() { return 1200; }

    @Override
    protected StructurePiece piece(BlockPos centre, GenerationContext context) {
        return new CraterPiece(centre);
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.CRATER.get();
    }
}
