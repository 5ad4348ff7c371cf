package com.melravex.world.asgard.gen;

/** Receives generated blocks. */
public interface Voxels {
    /**
     * Piece.generate never passes null here; it skips positions where at returns null.
     */
    void set(int x, int y, int z, Mat mat);
}
