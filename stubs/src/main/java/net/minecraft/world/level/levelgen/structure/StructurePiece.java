// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
}
