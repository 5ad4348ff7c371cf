// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), List.of());
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) { this.structure = structure; this.chunkPos = chunkPos; this.pieces = pieces; }

    public boolean isValid() { return !pieces.isEmpty(); }
    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
    public List<StructurePiece> getPieces() { return pieces; }
    public BoundingBox getBoundingBox() {
        BoundingBox b = null;
        for (StructurePiece p : pieces) b = b == null ? p.getBoundingBox().moved(0, 0, 0) : b.encapsulate(p.getBoundingBox());
        // An empty start gives a zero box here, while Minecraft throws.
        return b == null ? new BoundingBox(0, 0, 0, 0, 0, 0) : b;
    }
    /** Builds the part of every piece that falls inside the chunk's box. */
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        // Each piece's own centre is the pivot, while Minecraft gives all pieces the first piece's
        // centre at its bottom y.
        for (StructurePiece p : pieces) if (p.getBoundingBox().intersects(chunkBox)) p.postProcess(level, structures, generator, random, chunkBox, chunk, p.getBoundingBox().getCenter());
    }
}
