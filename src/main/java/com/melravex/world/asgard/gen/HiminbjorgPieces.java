package com.melravex.world.asgard.gen;

/**
 * Himinbjorg: a walled courtyard with a domed keep, the chamber inside it and a jetty, at the
 * far end of the bridge. All placement is clipped per chunk, so the jetty and keep overflow
 * chunk borders cleanly.
 */
public final class HiminbjorgPieces {
    private HiminbjorgPieces() {}

    static final int WALL_IN = 33;
    static final int WALL_OUT = 36;
    public static final int KEEP_R = 15;
    static final int KEEP_TOP = 190;
    public static final int WINDOW_Y = 112;
    public static final double WINDOW_R = 7.6;
    public static final int PEDESTAL_Y = 108;

    static final class Courtyard extends Piece {
        Courtyard() {
            // The box is square, but at() trims it to a disc of radius 33 around (0, 940) on the
            // single layer y = 104.
            super(25, new Box(-WALL_IN, 104, 940 - WALL_IN, WALL_IN, 104, 940 + WALL_IN));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            double d = dist(x, z - 940);
            if (d > WALL_IN) return null;
            // A one-block gold ring runs at radius 24.
            return Math.abs(d - (WALL_IN - 9)) < 0.5 ? Mat.GOLD : Mat.PAVING;
        }
    }

    static final class Wall extends Piece {
        Wall() {
            // The box extends one block past WALL_OUT so that it covers distances up to 36.5.
            super(29, new Box(-WALL_OUT - 1, 104, 940 - WALL_OUT - 1, WALL_OUT + 1, 104 + 20, 940 + WALL_OUT + 1));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dz = z - 940;
            double d = dist(x, dz);
            // The wall shell is the annulus with d in (32.5, 36.5].
            if (d <= WALL_IN - 0.5 || d > WALL_OUT + 0.5) return null;
            int ax = Math.abs(x);
            // gates: the wider one faces the bridge, the narrower one the jetty
            if (dz < 0 && ax <= 6 && y > 104 && y <= 117) return Mat.AIR;
            if (dz > 0 && ax <= 5 && y > 104 && y <= 116) return Mat.AIR;
            if (y == 104) return Mat.CREAM;
            // Gold bands run at y 105 and 121; y 122 is the crenellated top.
            if (y < 104 + 18) return (y == 105 || y == 121) ? Mat.GOLD : Mat.CREAM;
            if (y == 104 + 18) {
                // The circle is split into 72 equal sectors; even sectors are solid and odd ones
                // are left empty.
                int sec = (int) Math.floor(wrap(angle(x, dz)) / (Math.PI * 2) * 72);
                return (sec % 2 == 0) ? Mat.CREAM : null;
            }
            return null;
        }
    }

    static final class Keep extends Piece {
        Keep() {
            super(32,
                    new Box(-KEEP_R - 4, 105, 940 - KEEP_R - 4, KEEP_R + 4, 240, 940 + KEEP_R + 4));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dz = z - 940;
            double d = dist(x, dz);
            int ax = Math.abs(x);
            if (y <= KEEP_TOP) {
                if (d > KEEP_R + 0.5) {
                    // gallery ledge below the dome: cream floor with a gold edge
                    if (y == KEEP_TOP - 5 && d <= KEEP_R + 3.5) return d > KEEP_R + 2.5 ? Mat.GOLD : Mat.CREAM;
                    if (y == KEEP_TOP - 4 && d > KEEP_R + 2.5 && d <= KEEP_R + 3.5) return Mat.GOLD;
                    return null;
                }
                if (d > KEEP_R - 0.5) {
                    // shell: gold bands every 12 blocks, glass slits between
                    if (dz < 0 && ax <= 2 && y <= 112) return Mat.AIR;      // door toward the bridge
                    // round window on the jetty side, framed dark
                    if (dz > 0) {
                        double wy = Math.hypot(x, y - HiminbjorgPieces.WINDOW_Y);
                        if (wy <= HiminbjorgPieces.WINDOW_R) return Mat.AIR;
                        if (wy <= HiminbjorgPieces.WINDOW_R + 1.7) return Mat.DEEPSLATE;
                    }
                    // A slot at y 186 to 188 opens the shell onto the gallery ledge on both x
                    // sides.
                    if (ax <= 1 && y >= KEEP_TOP - 4 && y <= KEEP_TOP - 2) return Mat.AIR;
                    // The gold bands fall on y 105, 117, 129 and so on, plus the rim at KEEP_TOP.
                    if ((y - 104 - 1) % 12 == 0 || y == KEEP_TOP) return Mat.GOLD;
                    int mod = (y - 104 - 1) % 20;
                    // Glass fills rows 8 to 11 of each 20-block cycle; cos(8 * angle) > 0.85 gives
                    // eight narrow slits around the keep.
                    if (mod >= 8 && mod <= 11 && Math.cos(8 * angle(x, dz)) > 0.85) return Mat.GLASS;
                    return Mat.CREAM;
                }
                // The ladder is tested before the floors, so it passes through them.
                if (x == KEEP_R - 1 && dz == 0 && y < KEEP_TOP) return Mat.LADDER_W; // ladder up the inside wall
                // interior: floors every 20 blocks
                if (y == 105 + 20 || y == KEEP_TOP - 45 || y == KEEP_TOP - 25 || y == KEEP_TOP - 5) {
                    return Mat.CREAM;
                }
                if (y == 104 + 20 || y == KEEP_TOP - 46 || y == KEEP_TOP - 26 || y == KEEP_TOP - 6) {
                    return (x == 0 && dz == 0) ? Mat.LIGHT : Mat.AIR; // a light under the centre of each floor
                }
                return Mat.AIR;
            }
            // dome and finial atop the keep
            double dy = y - KEEP_TOP;
            double r = Math.sqrt(d * d + dy * dy);
            // The dome is a hemisphere centred on KEEP_TOP: a gold shell between radius 15.3 and
            // 16.5, with air inside.
            if (r <= KEEP_R + 1.5) return r > KEEP_R + 0.3 ? Mat.GOLD : Mat.AIR;
            int finial = KEEP_TOP + 15;
            if (y > finial && y <= finial + 30) {
                // The finial tapers from radius 2.5 at y 206 to a point at 235, and the lantern
                // sits at 236, inside the box top of 240.
                double fr = 2.5 * (1 - (y - finial) / 30.0);
                if (d <= fr + 0.4) return Mat.GOLD_FLUTED;
            }
            if (y == finial + 31 && d < 0.5) return Mat.LIGHT; // lantern at the tip
            return null;
        }
    }

    /** The chamber on the keep floor: a bifrost ring and spokes set into the floor, a stepped
     *  gold pedestal, and the keystone on top at PEDESTAL_Y. */
    static final class Chamber extends Piece {
        Chamber() {
            // Order 50 is above the Courtyard's 25 and the Keep's 32, so the chamber is folded in
            // after both.
            super(50,
                    new Box(-15, 104, 925, 15, 108, 955));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dz = z - 940;
            double d = dist(x, dz);
            if (d > 14.5) return null;
            if (y == 104) {
                if (Math.abs(d - 8.5) <= 0.8) return Mat.BIFROST;   // ring
                if (d > 3.5 && d < 8.0 && Math.abs(Math.sin(4 * angle(x, dz))) < 0.12) {
                    return Mat.BIFROST;                             // spokes
                }
                return null;
            }
            if (y == 105) {
                return d <= 6.2 ? (Math.abs(d - 5.7) < 0.5 ? Mat.GOLD_FLUTED : Mat.GOLD) : null;
            }
            if (y == 106) return d <= 4.3 ? Mat.GOLD : null;
            if (y == 107) return d <= 2.3 ? Mat.GOLD_BLOCK : null;
            // Only y = 108 reaches this line, because the box top is 108.
            return (x == 0 && dz == 0) ? Mat.KEYSTONE : null;       // keystone on the pedestal
        }
    }

    /** The jetty: an 11-wide walk out to a round belvedere, edged in gold. */
    static final class Jetty extends Piece {
        static final int Z0 = 955;
        static final int Z1 = 1002;
        static final int END_R = 9;

        Jetty() {
            super(31,
                    new Box(-END_R - 1, 103, Z0, END_R + 1, 109, Z1 + 2 * END_R + 1));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int ax = Math.abs(x);
            double de = dist(x, z - (Z1 + END_R));
            // The strip is 11 blocks wide (|x| <= 5); the belvedere is centred at z = 1011.
            boolean inStrip = ax <= 5 && z >= Z0 && z <= Z1 + END_R;
            boolean inEnd = de <= END_R + 0.5;
            if (!inStrip && !inEnd) return null;
            // On the belvedere the rail runs only where |x| > 4 or on the far half, leaving the
            // mouth where the strip joins open.
            boolean rail = inEnd ? (de > END_R - 0.5 && (ax > 4 || z >= Z1 + END_R))
                                 : ax == 5;
            if (inStrip && inEnd && ax <= 4) rail = false; // strip meets round belvedere cleanly
            if (y == 103) return Mat.CREAM;
            if (y == 104) {
                if (rail) return Mat.GOLD;
                if (inEnd && Math.abs(de - (END_R - 3.5)) < 0.8) return Mat.BIFROST; // bifrost ring on the belvedere
                return Mat.PAVING;
            }
            // The rail is raised to two blocks only beyond z = 976.
            if (y == 105 && rail && z > Z0 + 21) return Mat.GOLD; // raised rail along the outer part
            // The three blocks above the walkway, y 105 to 108, are cleared inside the rails.
            if (y <= 108 && !rail) return Mat.AIR;
            return null;
        }
    }
}
