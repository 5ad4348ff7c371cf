package com.melravex.world.asgard.gen;

/**
 * Chunk-local Asgard generation: heightmap terrain plus every piece whose footprint intersects
 * the chunk. The piece list is built once per JVM run and cached, so the per-chunk cost is the
 * spatial-index lookup and the clipped writes.
 */
public final class AsgardGenerator {
    private AsgardGenerator() {}

    public static final int MIN_Y = 0;
    public static final int MAX_Y = 511;

    /** Fill the vertical column [MIN_Y, MAX_Y] of chunk (cx, cz). */
    public static void generateChunk(Voxels out, int cx, int cz) {
        // Shifting by 4 gives the chunk's first block and stays correct for negative chunks: cx =
        // -1 gives ox = -16.
        int ox = cx << 4;
        int oz = cz << 4;
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                Terrain.generateColumn(out, ox + lx, oz + lz);
            }
        }
        // The clip box spans the chunk's full 16x16 footprint and every height from MIN_Y to
        // MAX_Y, so pieces are clipped only at the chunk's sides.
        Box chunk = new Box(ox, MIN_Y, oz, ox + 15, MAX_Y, oz + 15);
        for (Piece piece : AsgardLayout.get().piecesFor(cx, cz)) {
            piece.generate(out, chunk);
        }
    }
}
