// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceType {
}
