// Plain stand-in for the host class net.minecraft.world.level.chunk.ChunkGenerator.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
