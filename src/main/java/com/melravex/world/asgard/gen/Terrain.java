package com.melravex.world.asgard.gen;

/**
 * The Asgard column model: pure deterministic height math over absolute world
 * coordinates.
 *
 * <p>The realm is an island: void beyond an irregular edge, a sea around a
 * coast, hills and mountains toward the north, two round terraces at the
 * centre, and the island Hi&#240;minbj&ouml;rg at z = {@link #HZ}.
 */
public final class Terrain {
    private Terrain() {
    }

    /** Sentinel height: there is no land here. */
    public static final int VOID = Integer.MIN_VALUE;

    public static final int SEA = 100;
    /** Grass level of the realm and of the city platform. */
    public static final int GROUND = 104;
    public static final int TERRACE_LOW = 108;   // outer terrace top
    public static final int TERRACE_HIGH = 114;  // inner terrace top

    public static final double TERRACE_LOW_R = 192.0;   // terrace edge distance from origin
    public static final double TERRACE_HIGH_R = 158.0;

    public static final double RIM = 1040.0;
    /** The z of Hi\u00f0minbj\u00f6rg's centre. */
    public static final int HZ = 940;
    private static final double HR = 44.0;

    /** Edge radius of the realm for a map angle (theta measured from +x). */
    public static double edgeRadius(double theta) {
        double full = 1018.0 + 18.0 * Noise.angular(theta, 11L, 3.0);
        // The south edge runs close to the coast.
        double south = Noise.smoothstep(0.15, 0.55, Math.sin(theta));
        double nearShore = coastRadius(theta) + 62.0 + 10.0 * Noise.angular(theta, 23L, 6.0);
        return full + (nearShore - full) * south;
    }

    /** Whether a column lies on Hi\u00f0minbj\u00f6rg's island. */
    static boolean onHiminbjorgIsland(int x, int z) {
        return Math.hypot(x, z - HZ) < islandRadius(x, z);
    }

    /** The coast curve (radius from origin). */
    public static double coastRadius(double theta) {
        return 470.0 + 24.0 * Noise.angular(theta, 12L, 2.5) + 10.0 * Noise.angular(theta, 13L, 7.0);
    }

    /** Hi\u00f0minbj\u00f6rg's island radius in the direction of a column. */
    static double islandRadius(int x, int z) {
        return HR + 4.0 * Noise.angular(Math.atan2(z - HZ, x), 18L, 3.0);
    }

    /** Ground of the actual city platform (terraces excluded, 5 blocks back from the coast). */
    public static boolean isCityGround(int x, int z) {
        return heightAt(x, z) == GROUND && Math.hypot(x, z) < coastRadius(Math.atan2(z, x)) - 5.0;
    }

    /** The realm's top surface height, or {@link #VOID}. */
    public static int heightAt(int x, int z) {
        double r = Math.sqrt((double) x * x + (double) z * z);
        double theta = Math.atan2(z, x);

        // This is tested before the edge test. The island centre (z 940) lies south, where the
        // edge is pulled in to about 62 past the coast, so the island would otherwise be void.
        if (onHiminbjorgIsland(x, z)) {
            return GROUND;
        }
        double edge = edgeRadius(theta);
        if (r > edge) {
            return VOID;
        }
        if (r > edge - 7.0) {
            // A low lip along the edge.
            return 102 + (int) (2.0 * Noise.value(x / 5.0, z / 5.0, 14L));
        }

        // The inner terrace is tested first because both terraces are discs centred on the origin.
        if (r < TERRACE_HIGH_R) {
            return TERRACE_HIGH;
        }
        if (r < TERRACE_LOW_R) {
            return TERRACE_LOW;
        }

        if (Math.hypot(x, z - HZ) < islandRadius(x, z)) {
            return GROUND;
        }

        // 0 toward the south, 1 toward the north.
        double north = Noise.smoothstep(0.05, 0.45, r < 1.0 ? 0.0 : -z / r);

        double landEdge = edge - 45.0;
        double coast = coastRadius(theta);
        // In the north, land extends toward landEdge; in the south, it stops at the coast curve.
        double effectiveCoast = coast + (landEdge - coast) * north
            + 40.0 * north * Noise.angular(theta, 22L, 5.0); // coves and headlands

        if (r < effectiveCoast - 5.0) {
            // Walkable plateau.
            if (r < coast) {
                return GROUND;
            }
            double hills = Noise.smoothstep(coast, coast + 40.0, r) * 7.0
                * Noise.fbm(x / 70.0, z / 70.0, 15L, 4);
            // Mountains only in the north, ramping in 40 to 170 past the coast and fading out
            // before landEdge.
            double mountainMask = north * Noise.smoothstep(coast + 40.0, coast + 170.0, r)
                * (1.0 - Noise.smoothstep(landEdge - 110.0, landEdge - 10.0, r));
            double massif = Noise.fbm(x / 320.0, z / 320.0, 21L, 4);
            double ridge = Noise.ridged(x / 210.0, z / 210.0, 16L, 5);
            double mountain = Math.pow(Math.max(0.0, 0.45 * massif + 0.6 * ridge), 1.8) * 340.0;
            int h = GROUND + (int) (hills + mountainMask * mountain);
            return h;
        }
        if (r < effectiveCoast) {
            // Cliff: a steep wall from the plateau down to the shallows.
            return Math.min(GROUND - 1, 101 + (int) ((effectiveCoast - r) * 0.5));
        }
        // Sea floor.
        return 88 + (int) (4.0 * Noise.fbm(x / 40.0, z / 40.0, 17L, 3));
    }

    /** The lowest generated block for a land column. */
    static int bottomAt(int x, int z, int top) {
        if (onHiminbjorgIsland(x, z)) {
            // the island's underside
            double t = Math.min(1.0, Math.hypot(x, z - HZ) / islandRadius(x, z));
            double depth = 52.0 * Math.sqrt(Math.max(0.0, 1.0 - t * t))
                + 10.0 * Noise.fbm(x / 20.0, z / 20.0, 24L, 3);
            double spike = Noise.ridged(x / 12.0, z / 12.0, 25L, 2);
            if (spike > 0.7) {
                depth += (spike - 0.7) / 0.3 * 30.0 * (1.0 - t);
            }
            // min is applied before max, so the floor of 3 wins when top - 3 is below 3.
            return Math.max(3, Math.min(top - 3, (int) (top - 4 - depth)));
        }
        double r = Math.sqrt((double) x * x + (double) z * z);
        double edge = edgeRadius(Math.atan2(z, x));
        double t = Math.min(1.0, r / edge);
        double dome = Math.sqrt(Math.max(0.0, 1.0 - t * t));
        double depth = 72.0 * dome + 14.0 * Noise.fbm(x / 50.0, z / 50.0, 19L, 3);
        double spike = Noise.ridged(x / 26.0, z / 26.0, 20L, 2);
        if (spike > 0.72) {
            depth += (spike - 0.72) / 0.28 * 50.0 * (0.3 + dome);
        }
        int bottom = (int) (92 - depth);
        return Math.max(3, Math.min(bottom, top - 3));
    }

    /** Waterfall and mist for one void column just past the edge. */
    static void generateFalls(Voxels out, int x, int z) {
        double r = Math.sqrt((double) x * x + (double) z * z);
        double theta = Math.atan2(z, x);
        double edge = edgeRadius(theta);
        // Falls only appear in a 1.6-block band just outside the edge.
        if (r <= edge || r > edge + 1.6) {
            return;
        }
        double streak = (Noise.angular(theta, 71L, 24.0) + 1.0) / 2.0;
        double fine = (Noise.angular(theta, 72L, 260.0) + 1.0) / 2.0;
        double density = streak * (0.55 + 0.45 * fine);
        if (density < 0.28) {
            return;
        }
        // Density 0.28 gives 18 blocks; density 1.0 gives 168.
        int length = (int) (18.0 + 150.0 * Math.pow((density - 0.28) / 0.72, 1.3));
        int mist = 8 + (int) (10.0 * fine);
        int top = GROUND - 2;
        // Stops above y = 1 however long the fall is; the lowest mist rows form its tail.
        for (int y = top; y > top - length && y > 1; y--) {
            out.set(x, y, z, y > top - length + mist ? Mat.FALLS : Mat.MIST);
        }
    }

    /** Writes one column (land and water, or falls past the edge) into {@code out}. */
    public static void generateColumn(Voxels out, int x, int z) {
        int top = heightAt(x, z);
        if (top == VOID) {
            generateFalls(out, x, z);
            return;
        }
        int bottom = bottomAt(x, z, top);
        double r = Math.sqrt((double) x * x + (double) z * z);
        boolean terrace = r < TERRACE_LOW_R;
        // Gold trim covers the outer 1.5 blocks of each terrace top.
        boolean terraceTrim = (r >= TERRACE_LOW_R - 1.5 && top == TERRACE_LOW)
            || (r >= TERRACE_HIGH_R - 1.5 && top == TERRACE_HIGH);

        // Slope is the largest height difference to the four neighbours; void neighbours are
        // ignored.
        int slope = 0;
        int[][] neighbours = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] n : neighbours) {
            int h = heightAt(x + n[0], z + n[1]);
            if (h != VOID) {
                slope = Math.max(slope, Math.abs(h - top));
            }
        }

        for (int y = bottom; y <= top; y++) {
            Mat m;
            if (terrace) {
                m = y == top ? (terraceTrim ? Mat.GOLD : Mat.PAVING) : Mat.CREAM;
            } else if (top < SEA) {
                // Gravel tops anything deeper than 10 below sea level.
                m = y == top ? (top < SEA - 10 ? Mat.GRAVEL : Mat.SAND) : (y > top - 3 ? Mat.SAND : Mat.STONE);
            } else if (top <= GROUND - 1) {
                // shore: stone near the edge, otherwise sand over stone
                m = y > top - 3 ? (r > edgeRadius(Math.atan2(z, x)) - 8.0 ? Mat.STONE : Mat.SAND) : Mat.STONE;
            } else if (top > 290) {
                m = y == top ? Mat.SNOW : Mat.STONE;
            } else if (slope >= 3 && top > GROUND) {
                m = Mat.STONE;
            } else {
                m = y == top ? Mat.GRASS : (y > top - 4 ? Mat.DIRT : Mat.STONE);
            }
            // Applies to stone from every branch above, including terrace fill only if it were
            // stone.
            if (m == Mat.STONE && y < BASE_UNDER) {
                m = Mat.DEEPSLATE;
            }
            out.set(x, y, z, m);
        }
        // Fills from just above the surface up to SEA; nothing is filled when top >= SEA.
        for (int y = top + 1; y <= SEA; y++) {
            out.set(x, y, z, Mat.WATER);
        }
    }

    /** Below this, stone becomes deepslate. */
    private static final int BASE_UNDER = 55;
}
