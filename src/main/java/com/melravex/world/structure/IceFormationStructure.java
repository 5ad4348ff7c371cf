/*
 * Supplies the ice formation's settings to the shared artifact structure: the "tesseract" artifact
 * key, a minimum distance of 300, and one IceFormationPiece.
 */
package com.melravex.world.structure;

import com.mojang.serialization.MapCodec;
import com.melravex.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** The ice formation structure, home of the tesseract. */
public class IceFormationStructure extends ArtifactStructure {

    public static final MapCodec<IceFormationStructure> CODEC = simpleCodec(IceFormationStructure::new);

    public IceFormationStructure(StructureSettings settings) {
        super(settings);
    }

    @Override protected String artifact() { return "tesseract"; }
    @Override protected int minDistance() { return 300; }
    /**
     * The centre passed in becomes the piece's centre, so the tesseract's water pocket sits four
     * blocks above it.
     */
    @Override protected StructurePiece piece(BlockPos centre, GenerationContext ctx) {
        return new IceFormationPiece(centre);
    }
    @Override public StructureType<?> type() { return ModStructures.ICE_FORMATION.get(); }
}
