// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess registryAccess) {}
