// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.StructureType.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType<S extends net.minecraft.world.level.levelgen.structure.Structure> {
}
