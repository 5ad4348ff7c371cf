/*
 * Inclusive integer box used both as a piece footprint and as the chunk clip region.
 */
package com.melravex.world.asgard.gen;

/** Integer block-space box; all corners inclusive. */
public record Box(int x0, int y0, int z0, int x1, int y1, int z1) {

    public Box intersect(Box o) {
        int ax = Math.max(x0, o.x0), ay = Math.max(y0, o.y0), az = Math.max(z0, o.z0);
        int bx = Math.min(x1, o.x1), by = Math.min(y1, o.y1), bz = Math.min(z1, o.z1);
        // Returns null when any axis has no overlap; equal bounds still overlap, giving a
        // one-block slab.
        if (ax > bx || ay > by || az > bz) {
            return null;
        }
        return new Box(ax, ay, az, bx, by, bz);
    }

    public static Box around(int cx, int cz, int halfX, int halfZ, int y0, int y1) {
        return new Box(cx - halfX, y0, cz - halfZ, cx + halfX, y1, cz + halfZ);
    }

}
