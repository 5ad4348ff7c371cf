// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;
import net.minecraft.world.level.ChunkPos;

/**
 * The world is cut into regions of spacing × spacing chunks; each region has one candidate chunk,
 * offset on each axis by a number below spacing − separation drawn from a random seeded by the
 * world seed, the region and the salt.
 */
public record RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int rx = Math.floorDiv(chunkX, spacing), rz = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(((seed * 31 + rx) * 31 + rz) * 31 + salt);
        return new ChunkPos(rx * spacing + random.nextInt(spacing - separation), rz * spacing + random.nextInt(spacing - separation));
    }

    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        return getPotentialStructureChunk(seed, chunkX, chunkZ).equals(new ChunkPos(chunkX, chunkZ));
    }
}
