// Plain stand-in for the host class net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
