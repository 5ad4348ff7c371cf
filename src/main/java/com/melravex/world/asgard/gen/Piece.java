package com.melravex.world.asgard.gen;

/**
 * A deterministic block generator for one box-bounded piece. {@code at} is a
 * pure function of absolute world coordinates; returning {@code null} leaves
 * the block as it is.
 */
public abstract class Piece {
    public final int order;
    public final Box box;
    int seq;

    protected Piece(int order, Box box) {
        this.order = order;
        this.box = box;
    }

    /** Writes this piece's blocks clipped to {@code clip} into {@code out}. */
    public void generate(Voxels out, Box clip) {
        // A null result means no overlap, and nothing is written.
        Box b = box.intersect(clip);
        if (b == null) {
            return;
        }
        // All bounds are inclusive. Positions where at returns null keep whatever an earlier
        // writer put there.
        for (int x = b.x0(); x <= b.x1(); x++) {
            for (int z = b.z0(); z <= b.z1(); z++) {
                for (int y = b.y0(); y <= b.y1(); y++) {
                    Mat m = at(x, y, z);
                    if (m != null) {
                        out.set(x, y, z, m);
                    }
                }
            }
        }
    }

    /** The desired block at an absolute position, or null to leave it unchanged. */
    protected abstract Mat at(int x, int y, int z);

    // ---------------------------------------------------------------- helpers

    protected static double dist(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Angle in [-PI, PI], atan2(dz, dx); 0 is +X, PI/2 is +Z (south). */
    protected static double angle(double dx, double dz) {
        return Math.atan2(dz, dx);
    }

    protected static double wrap(double a) {
        // Java's % keeps the sign of the dividend, so negative remainders are shifted up into [0,
        // 2*PI).
        double t = a % (2 * Math.PI);
        return t < 0 ? t + 2 * Math.PI : t;
    }

    /** Stair facing along the dominant axis of (dx,dz). */
    protected static Mat stairsToward(double dx, double dz) {
        // Ties, where |dx| == |dz|, resolve to north or south.
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx > 0 ? Mat.STAIRS_E : Mat.STAIRS_W;
        }
        return dz > 0 ? Mat.STAIRS_S : Mat.STAIRS_N;
    }

    /** Deterministic flower scatter for a noise value in [0,1). */
    protected static Mat flower(double h) {
        // The thresholds split the range 30/25/25/20 percent.
        if (h < 0.30) {
            return Mat.POPPY;
        }
        if (h < 0.55) {
            return Mat.DANDELION;
        }
        if (h < 0.80) {
            return Mat.CORNFLOWER;
        }
        return Mat.LILY;
    }
}
