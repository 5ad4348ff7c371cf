package com.melravex.world.asgard.gen;

/** The city's rooms: towers and halls (each its own geometry), plus roads,
 *  water and prop pieces. */
final class CityPieces {

    // roof styles
    static final int ROOF_CONE = 0;
    static final int ROOF_DOME = 1;

    private CityPieces() {}

    /** The door direction of a tower best facing (fx,fz). */
    static int doorToward(int cx, int cz, int fx, int fz) {
        int dx = fx - cx;
        int dz = fz - cz;
        if (Math.abs(dx) > Math.abs(dz)) return dx > 0 ? 0 : 1; // +X : -X
        return dz > 0 ? 2 : 3; // +Z : -Z
    }

    /** True for the door opening with direction {@code door}, half-width
     *  {@code half}, at column (dx, dz) from the room centre. */
    static boolean isDoor(int dx, int dz, int door, int half) {
        switch (door) {
            case 0: return dx > 0 && Math.abs(dz) <= half;
            case 1: return dx < 0 && Math.abs(dz) <= half;
            case 2: return dz > 0 && Math.abs(dx) <= half;
            default: return dz < 0 && Math.abs(dx) <= half;
        }
    }

    /** Circular watch tower with a door, arrow-slit windows, an inner ladder
     *  and a cone or dome roof — or, when square, a square tower with corner
     *  quoins and a pyramidal roof. */
    static final class Tower extends Piece {
        final int cx, cz, r, base, top, roofH, door;
        final Mat wall, trim, roof;
        final boolean square, apron;
        final int roofStyle;

        Tower(int cx, int cz, int r, int base, int height, int door,
              Mat wall, Mat trim, Mat roof) {
            this(cx, cz, r, base, height, door, wall, trim, roof,
                    false, ROOF_CONE, false);
        }

        Tower(int cx, int cz, int r, int base, int height, int door,
              Mat wall, Mat trim, Mat roof, boolean square, int roofStyle,
              boolean apron) {
            // The box must hold the tallest roof. The cone steeple reaches roofH + 4 above top and
            // the dome needle r + 6; both stay under round(r·2.6) + 8. For r = 4 that is 18 blocks
            // above top. The 3-block side pad covers the apron at r + 2.5.
            super(30, new Box(cx - r - 3, base, cz - r - 3,
                    cx + r + 3, base + height + (int) Math.round(r * 2.6) + 8,
                    cz + r + 3));
            this.cx = cx;
            this.cz = cz;
            this.r = r;
            this.base = base;
            this.top = base + height;
            // roofH is read only by the pyramid and cone. For r = 3 a cone gets round(7.8) + 2 =
            // 10.
            this.roofH = roofStyle == ROOF_DOME ? r + 2 : (int) Math.round(r * 2.6) + 2;
            this.door = door;
            this.wall = wall;
            this.trim = trim;
            this.roof = roof;
            this.square = square;
            this.roofStyle = roofStyle;
            this.apron = apron;
        }

        /** Footprint distance — the tower's cross-section. Square towers use
         *  the chebyshev norm. */
        private double footprint(int dx, int dz) {
            return square ? Math.max(Math.abs(dx), Math.abs(dz)) : dist(dx, dz);
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx, dz = z - cz;
            double d = footprint(dx, dz);
            if (y == base) {
                // The base layer paves the whole floor, interior included. The apron widens it to
                // r + 2.5.
                if (d <= r + 0.5) return Mat.PAVING;
                return (apron && d <= r + 2.5) ? Mat.PAVING : null;
            }
            if (y <= top) {
                if (d > r + 0.5) {
                    return (y == top && d <= r + 1.5) ? trim : null;
                }
                int lvl = y - base - 1;
                if (d > r - 0.5) {
                    // The door is tested first so it cuts through the base trim, ribs and windows.
                    // With half 1 it is three columns wide and three levels tall.
                    if (lvl < 3 && isDoor(dx, dz, door, 1)) return Mat.AIR;
                    if (lvl == 0 || y == top) return trim;
                    // round towers get six gold flute ribs
                    if (!square && r >= 3
                            && Math.cos(6.0 * angle(dx, dz)) > 0.86) {
                        return Mat.GOLD_FLUTED;
                    }
                    if (lvl % 16 == 0) return trim;            // string band
                    int f = lvl % 8;
                    // square towers: every third column, kept off the
                    // corners; round towers: four arrow-slit columns
                    boolean win = square
                            ? (Math.floorMod(Math.abs(dx) == r ? dz : dx, 3) == 1
                               && Math.abs(Math.abs(dx) - Math.abs(dz)) > 1)
                            : (Math.cos(4.0 * angle(dx, dz)) > 0.75);
                    // Windows fill levels 2–6 of each eight-level storey, between the floor bands
                    // at level 0 mod 8.
                    if (f >= 2 && f <= 6 && win) return Mat.GLASS;
                    if (square && Math.abs(dx) == r && Math.abs(dz) == r) {
                        return trim;
                    }
                    return wall;
                }
                // interior: a ladder against the +X wall + floor bands
                if (dx == r - 1 && dz == 0) return Mat.LADDER_W;
                if (lvl % 8 == 0 && lvl > 0) return wall;
                // The light hangs in the level just under each floor band.
                if (lvl % 8 == 7 && dx == 0 && dz == 0) return Mat.LIGHT;
                return Mat.AIR;
            }
            // roof above the parapet ring: a dome, a pyramid for square
            // towers, or a stepped cone with a gold needle
            int k = y - top;
            // This branch comes before the square test, so ROOF_DOME gives a round dome even on a
            // square tower. The dome is solid up to r + 1.3 from the parapet centre, and the
            // needle rises out of it to k = r + 6.
            if (roofStyle == ROOF_DOME) {
                double rr = Math.sqrt(dist(dx, dz) * dist(dx, dz) + k * k);
                if (rr <= r + 1.3) return roof;
                if (dx == 0 && dz == 0 && k <= r + 6) {
                    return k == r + 6 ? Mat.GOLD_BLOCK : Mat.GOLD_FLUTED;
                }
                return null;
            }
            if (square) {
                if (k > roofH) return null;
                // pyramidal roof tapering from r + 1 to a gold point
                double drum = r + 1.0;
                double rr = drum * (1.0 - k / (double) roofH);
                if (d <= rr + 0.35) {
                    return k >= roofH - 1 ? Mat.GOLD_BLOCK : roof;
                }
                return null;
            }
            // Each tier is three layers, so tiers·3 ≤ roofH, and the steeple adds up to 4 more.
            // For r = 4: roofH = 12, four tiers of radius 4.5, 3.375, 2.25 and 1.125, steeple at k
            // = 12..16.
            int tiers = Math.max(2, roofH / 3);
            int tier = k / 3;
            if (tier < tiers) {
                double rr = (r + 0.5) * (1.0 - tier / (double) tiers);
                // A tier narrower than 0.6 keeps only its centre column, so small towers end in a
                // spike.
                if (rr < 0.6) return (dx == 0 && dz == 0) ? Mat.GOLD_FLUTED : null;
                if (d <= rr + 0.35) {
                    boolean edge = d > rr - 0.65;
                    boolean cap = (k % 3) == 2;   // a gilt cap course per tier
                    if (cap) return edge ? Mat.GOLD : roof;
                    // The two non-cap layers of a tier are only a gilt edge ring, and their inside
                    // returns null rather than AIR.
                    return edge ? Mat.GOLD_FLUTED : null;
                }
                return null;
            }
            int steeple = k - tiers * 3;
            if (dx == 0 && dz == 0 && steeple <= 4) {
                return steeple == 4 ? Mat.GOLD_BLOCK : Mat.GOLD_FLUTED;
            }
            return null;
        }
    }

    /** Round hall with a dome roof. */
    static final class DomeHall extends Piece {
        final int cx, cz, r, wallTop, door;
        final Mat wall, trim, dome;

        DomeHall(int cx, int cz, int r, int wallH, int door,
                 Mat wall, Mat trim, Mat dome) {
            super(30, new Box(cx - r - 3, 104, cz - r - 3,
                    cx + r + 3, 104 + wallH + r + 3, cz + r + 3));
            this.cx = cx;
            this.cz = cz;
            this.r = r;
            this.wallTop = 104 + wallH;
            this.door = door;
            this.wall = wall;
            this.trim = trim;
            this.dome = dome;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx, dz = z - cz;
            double d = dist(dx, dz);
            if (y == 104) {
                return d <= r + 2.5 ? (d < 1.0 ? Mat.GOLD : Mat.PAVING) : null;
            }
            if (y <= wallTop) {
                if (d > r + 0.5) return null;
                int lvl = y - 104 - 1;
                if (d > r - 0.5) {
                    // The door comes before trim so it cuts the base course. It is four tall here.
                    if (lvl < 4 && isDoor(dx, dz, door, 1)) return Mat.AIR;
                    if (y == wallTop || lvl == 0) return trim;
                    if (lvl >= 3 && lvl <= 5
                            && Math.cos(6.0 * angle(dx, dz)) > 0.8) {
                        return Mat.GLASS;
                    }
                    return wall;
                }
                // interior: open with a lantern at the centre of the floor
                return (lvl == 0 && d < 1.0) ? Mat.LANTERN : Mat.AIR;
            }
            // dome: hemisphere above the wall ring
            double ry = y - wallTop;
            double dr = Math.sqrt(d * d + ry * ry);
            if (dr <= r + 1.5) {
                // The shell is the band from r + 0.3 to r + 1.5 and is cleared to AIR inside.
                // Shell columns within 1.2 of the axis become a lit cap at the apex.
                if (dr > r + 0.3) {
                    return d < 1.2 ? Mat.LIGHT : dome;
                }
                return Mat.AIR;
            }
            return null;
        }
    }

    /** A wide rectangular hall with a gabled roof. */
    static final class GableHall extends Piece {
        final int cx, cz, hw, hl, wallTop, door;
        final boolean alongX;
        final Mat wall, roof, pillar;

        GableHall(int cx, int cz, int hw, int hl, boolean alongX, int wallH,
                  Mat wall, Mat roof, Mat pillar) {
            super(30, alongX
                    ? new Box(cx - hl - 2, 104, cz - hw - 2,
                    cx + hl + 2, 104 + wallH + hw + 3, cz + hw + 2)
                    : new Box(cx - hw - 2, 104, cz - hl - 2,
                    cx + hw + 2, 104 + wallH + hw + 3, cz + hl + 2));
            this.cx = cx;
            this.cz = cz;
            this.hw = hw;
            this.hl = hl;
            this.alongX = alongX;
            this.wallTop = 104 + wallH;
            this.door = 0;
            this.wall = wall;
            this.roof = roof;
            this.pillar = pillar;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int v = alongX ? (x - cx) : (z - cz); // length axis
            int u = alongX ? (z - cz) : (x - cx); // width axis
            int au = Math.abs(u), av = Math.abs(v);
            if (y == 104) {
                return (au <= hw + 2 && av <= hl + 2) ? Mat.PAVING : null;
            }
            if (y <= wallTop) {
                if (au > hw || av > hl) return null;
                int lvl = y - 104 - 1;
                boolean gable = au == hw || av == hl;
                if (!gable) {
                    // interior lit along the centre line at ceiling height
                    return (y == wallTop && u == 0 && Math.floorMod(v, 6) == 0)
                            ? Mat.LIGHT : Mat.AIR;
                }
                if (au == hw && av == hl) return pillar;
                // Both ends get a door three wide and four tall. Corner pillars are tested first
                // so they stay solid.
                if (av == hl && au <= 1 && lvl < 4) return Mat.AIR; // door
                if (y == wallTop) return pillar;
                if (au == hw && Math.floorMod(v, 4) == 0 && lvl >= 2 && lvl <= 4) {
                    return Mat.GLASS;
                }
                return wall;
            }
            // gabled roof: two-block-thick slopes narrowing by one block
            // per layer above the walls
            int k = y - wallTop;
            // At k = 1 the slopes sit at hw and hw + 1, one block outside the wall, then step in
            // by one per layer. For hw = 5 the last layer is k = 6, a three-wide ridge at |u| ≤ 1.
            int rhw = hw + 1 - k; // roof half-width at this tier
            // The roof overhangs the gable ends by one block.
            if (rhw < 0 || av > hl + 1) return null;
            if (au == rhw || au == rhw + 1) return roof;
            if (au < rhw) {
                // closed gable ends, hollow inside
                if (av == hl) return wall;
                if (av < hl) return Mat.AIR;
            }
            return null;
        }
    }

    /** Round market garden — paths, quartz fountain, flowerbeds. */
    static final class Garden extends Piece {
        final int cx, cz, r;

        Garden(int cx, int cz, int r) {
            super(30, new Box(cx - r - 1, 104, cz - r - 1,
                    cx + r + 1, 109, cz + r + 1));
            this.cx = cx;
            this.cz = cz;
            this.r = r;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx, dz = z - cz;
            double d = dist(dx, dz);
            if (d > r + 0.5) return null;
            // The paths are the outer band past r − 1.5 plus one-block lines along both axes.
            boolean path = d > r - 1.5 || Math.abs(dx) <= 0 || Math.abs(dz) <= 0;
            if (y == 104) {
                if (d <= 3.5) return Mat.QUARTZ; // fountain base
                return path ? Mat.PAVING : Mat.GRASS;
            }
            if (y == 105) {
                if (d > 2.5 && d <= 3.5) return Mat.QUARTZ; // basin rim
                if (d <= 2.5) return (d < 0.5) ? Mat.QUARTZ : Mat.WATER;
                if (path) return null;
                // A second seed keeps the flower choice independent of placement: 22% of bed
                // columns get flowers, 23% short grass.
                double h = Noise.hash3(x, y, z, 31L);
                if (h < 0.22) return flower(Noise.hash3(x, y, z, 32L));
                return h < 0.45 ? Mat.SHORT_GRASS : null;
            }
            // fountain column above basin centre
            if (d < 0.5) return (y <= 107) ? Mat.QUARTZ : (y == 108 ? Mat.GOLD_BLOCK : null);
            return null;
        }
    }

    /** A tree: straight trunk topped with a flattened leaf ball. */
    static final class Tree extends Piece {
        final int tx, tz, base, h, lr;
        final Mat log, leaves;

        Tree(int tx, int tz, int base, int h, int lr, Mat log, Mat leaves) {
            super(60, new Box(tx - lr - 1, base, tz - lr - 1,
                    tx + lr + 1, base + h + lr + 1, tz + lr + 1));
            this.tx = tx;
            this.tz = tz;
            this.base = base;
            this.h = h;
            this.lr = lr;
            this.log = log;
            this.leaves = leaves;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - tx, dz = z - tz;
            // The trunk is tested first so it runs up through the leaves, and it ends one below
            // base + h.
            if (dx == 0 && dz == 0 && y < base + h) return log;
            // The ball is centred on the top trunk block and squashed vertically: for lr = 3 it
            // reaches 3.3 sideways but about 2.6 up and down.
            double ey = (y - (base + h - 1)) * 1.25;
            double d = Math.sqrt(dx * dx + dz * dz + ey * ey);
            double rr = lr + 0.3;
            if (d <= rr) {
                // ragged edge so the blob isn't a clean sphere
                if (d > lr - 0.8 && Noise.hash3(x, y, z, 41L) < 0.3) return null;
                return leaves;
            }
            return null;
        }
    }

    /** The great processional avenue — paving with a gold centre line and
     *  lantern posts. */
    static final class Avenue extends Piece {
        final double dirX, dirZ, r0, r1;
        static final int HALF = 4; // 9 blocks wide

        Avenue(double angle, double r0, double r1) {
            super(20, boxFor(angle, r0, r1));
            this.dirX = Math.cos(angle);
            this.dirZ = Math.sin(angle);
            this.r0 = r0;
            this.r1 = r1;
        }

        private static Box boxFor(double angle, double r0, double r1) {
            double ax = Math.cos(angle) * r0, az = Math.sin(angle) * r0;
            double bx = Math.cos(angle) * r1, bz = Math.sin(angle) * r1;
            // The HALF + 3 pad keeps the posts at HALF + 1 inside the box.
            int x0 = (int) Math.floor(Math.min(ax, bx)) - HALF - 3;
            int x1 = (int) Math.ceil(Math.max(ax, bx)) + HALF + 3;
            int z0 = (int) Math.floor(Math.min(az, bz)) - HALF - 3;
            int z1 = (int) Math.ceil(Math.max(az, bz)) + HALF + 3;
            return new Box(x0, 104, z0, x1, 108, z1);
        }

        @Override
        protected Mat at(int x, int y, int z) {
            // Both distances are measured from the world origin, so the avenue lies on a ray from
            // (0, 0), clipped to r0..r1.
            double along = x * dirX + z * dirZ;
            if (along < r0 || along > r1) return null;
            double across = Math.abs(-x * dirZ + z * dirX);
            if (y == 104) {
                if (across <= HALF + 0.5) return across < 0.5 ? Mat.GOLD : Mat.PAVING;
                return null;
            }
            // lanterns as fenceposts: gold post capped with a lantern
            boolean post = Math.round(across) == HALF + 1
                    && Math.floorMod(Math.round(along), 24) == 0;
            if (post) return y < 108 ? Mat.GOLD_FLUTED : Mat.LANTERN;
            return null;
        }
    }

    /** The city ring road at a fixed ring radius. */
    static final class RingRoad extends Piece {
        final double radius;
        final Landmarks landmarks;

        RingRoad(double radius, Landmarks landmarks) {
            super(20, new Box((int) -radius - 6, 104, (int) -radius - 6,
                    (int) radius + 6, 104, (int) radius + 6));
            this.radius = radius;
            this.landmarks = landmarks;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            double d = dist(x, z);
            // The band is 7 blocks wide, with a one-block gold centre line.
            if (Math.abs(d - radius) > 3.5) return null;
            if (!Terrain.isCityGround(x, z) || landmarks.blocks(x, z, 0.0)) {
                return null; // off city ground or blocked by a landmark
            }
            return (Math.abs(d - radius) < 0.5) ? Mat.GOLD : Mat.PAVING;
        }
    }

    /** A ring canal — a cream-lined channel filled with water. */
    static final class Canal extends Piece {
        final double inner, outer;

        Canal(double inner, double outer) {
            super(10, new Box((int) -outer - 2, 99, (int) -outer - 2,
                    (int) outer + 2, 104, (int) outer + 2));
            this.inner = inner;
            this.outer = outer;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            double d = dist(x, z);
            if (d < inner - 0.5 || d > outer + 0.5) return null;
            // The lining is a one-block ring at each edge. If outer − inner < 1, the whole channel
            // is lining.
            boolean wall = d < inner + 0.5 || d > outer - 0.5;
            if (wall) return y == 104 ? Mat.GOLD : Mat.CREAM;   // basin lining
            // Two cream layers form the bed and water fills 101–103. Layer 104 is cleared, so the
            // surface sits one below the gold coping.
            if (y <= 100) return Mat.CREAM;
            return y == 104 ? Mat.AIR : Mat.WATER;
        }
    }

    /** A civic plaza: cream apron, gold rings. */
    static final class Plaza extends Piece {
        final int cx, cz, r;

        Plaza(int cx, int cz, int r) {
            super(25, new Box(cx - r - 1, 103, cz - r - 1,
                    cx + r + 1, 104, cz + r + 1));
            this.cx = cx;
            this.cz = cz;
            this.r = r;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            double d = dist(x - cx, z - cz);
            if (d > r + 0.5) return null;
            if (y == 103) return Mat.CREAM;
            // For r = 15 the rings fall at 15, 9.9 and 4.95. Layer 103 is a cream bed under the
            // paving.
            if (Math.abs(d - r) < 0.5 || Math.abs(d - r * 0.66) < 0.5
                    || Math.abs(d - r * 0.33) < 0.5) return Mat.GOLD; // rings
            return Mat.PAVING;
        }
    }

    /** A tall tapered pylon on a stepped plinth. */
    static final class Pylon extends Piece {
        final int cx, cz, half, height;

        Pylon(int cx, int cz, int half, int height) {
            super(30, new Box(cx - half - 2, 104, cz - half - 2,
                    cx + half + 2, 104 + height + 4, cz + half + 2));
            this.cx = cx;
            this.cz = cz;
            this.half = half;
            this.height = height;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = Math.abs(x - cx), dz = Math.abs(z - cz);
            int k = y - 104;
            if (k <= 3) { // stepped plinth
                // Every plinth layer has the same half + 2 extent, and only k = 3 is gold.
                if (Math.max(dx, dz) <= half + 2) return k == 3 ? Mat.GOLD : Mat.CREAM;
                return null;
            }
            // The half-width shrinks linearly from half at k = 4 to 0 at k = height + 4, and below
            // 0.4 the finial takes over. For half = 3, height = 40 that is k ≥ 39, and the finial
            // stops at k = 43, one under the box top.
            double hs = half * (1.0 - (k - 4) / (double) height); // taper
            if (hs < 0.4) {
                // gold finial above the shaft
                return (dx == 0 && dz == 0 && k <= height + 3) ? Mat.GOLD_BLOCK : null;
            }
            int ring = Math.max(dx, dz);
            if (ring > hs + 0.5) return null;
            // shaft: gold rods along the diagonals, else a cream column
            // with a glass window band
            if (Math.abs(dx - dz) <= 1 && ring > hs - 1.5) return Mat.GOLD_FLUTED;
            // Bands fall every 16 layers counted from 104, and the top 22% of the shaft is all
            // gold.
            if (k % 16 == 0 || k > height * 0.78) return Mat.GOLD; // bands
            // Windows use the middle three columns of each face, levels 3–13 of each 16-layer
            // span.
            boolean win = ring > hs - 1.5 && Math.min(dx, dz) <= 1
                    && (k % 16) >= 3 && (k % 16) <= 13;
            return win ? Mat.GLASS : Mat.CREAM;
        }
    }

    /** A slim gilded bridge running along the Z axis. */
    static final class Bridge extends Piece {
        final int z0, z1;

        Bridge(int z0, int z1) {
            super(30, new Box(-7, 103, z0, 7, 108, z1));
            this.z0 = z0;
            this.z1 = z1;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = Math.abs(x);
            boolean edge = dx == 6;
            // Posts stand every 24 blocks of z on the edge columns. Between them, layer 105
            // carries a gold rail.
            boolean post = edge && Math.floorMod(z, 24) == 0;
            switch (y) {
                case 103: // deck underside
                    return dx <= 5 ? Mat.BIFROST : null;
                case 104:
                    // The top deck is nine wide, with a gold stripe at 5 and the railing base at
                    // 6. The underside layer is eleven wide.
                    return dx <= 4 ? Mat.BIFROST : (dx == 5 ? Mat.GOLD : (dx == 6 ? Mat.GOLD_FLUTED : null));
                case 105: // gold railing posts over bare deck
                    if (edge) return post ? Mat.GOLD_FLUTED : Mat.GOLD;
                    return dx <= 5 ? Mat.AIR : null;
                case 106:
                case 107:
                    return post ? Mat.GOLD_FLUTED : (dx <= 5 ? Mat.AIR : null);
                case 108:
                    return post ? Mat.LANTERN : null;
                default:
                    return null;
            }
        }
    }

    /** The gilded arena — an elliptical sand floor with tiered seating, a
     *  gold-capped rim wall and gates on the east and west sides. */
    static final class Arena extends Piece {
        final int cx, cz, a, b;

        Arena(int cx, int cz, int a, int b) {
            super(30, new Box(cx - a - 4, 104, cz - b - 4,
                    cx + a + 4, 118, cz + b + 4));
            this.cx = cx;
            this.cz = cz;
            this.a = a;
            this.b = b;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx, dz = z - cz;
            // e is 1 on the semi-axes a and b. The rim reaches e = 1.08, 0.08·a past the
            // semi-axis, and the box's 4-block pad covers that while a and b are at most 50.
            double e = Math.sqrt((dx / (double) a) * (dx / (double) a)
                    + (dz / (double) b) * (dz / (double) b)); // normalized radius
            if (e > 1.08) return null;
            // the gates: openings through the seating on the east and west
            boolean gate = Math.abs(dz) <= 3 && Math.abs(dx) > a * 0.55;
            if (y == 104) {
                return e <= 0.62 ? Mat.SAND : Mat.CREAM;
            }
            if (gate && y <= 110) return Mat.AIR;
            if (e <= 0.62) { // open space above the floor
                return y <= 110 ? Mat.AIR : null;
            }
            if (e <= 1.0) {
                // four seating tiers climbing to the rim, quartz seat per tier
                int tier = Math.min(3, (int) ((e - 0.62) / 0.095));
                int top = 106 + tier * 2;
                if (y < top) return Mat.CREAM;
                if (y == top) return Mat.QUARTZ;
                return y <= 116 ? Mat.AIR : null; // room above the seats
            }
            // rim wall with a gold cap and lanterns
            if (y < 116) return Mat.CREAM;
            if (y == 116) return Mat.GOLD;
            // The angle is taken on normalized coordinates, so the 16 lantern spots are spaced by
            // elliptical parameter, not arc length.
            if (y == 117 && Math.cos(16.0 * angle(dx / (double) a, dz / (double) b)) > 0.92) {
                return Mat.LANTERN;
            }
            return null;
        }
    }

    /** Quiet orchard grounds — grass and flowers among paths around a
     *  central fountain, edged by hedges. */
    static final class Orchard extends Piece {
        final int cx, cz, r;

        Orchard(int cx, int cz, int r) {
            super(30, new Box(cx - r - 1, 104, cz - r - 1,
                    cx + r + 1, 110, cz + r + 1));
            this.cx = cx;
            this.cz = cz;
            this.r = r;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx, dz = z - cz;
            double d = dist(dx, dz);
            if (d > r + 0.5) return null;
            // The hedge leaves seven-wide gaps at the axes where the three-wide cross paths exit.
            boolean hedge = d > r - 2 && Math.abs(dx) > 3 && Math.abs(dz) > 3;
            boolean path = Math.abs(d - r * 0.65) < 1.5 || Math.abs(dx) <= 1 || Math.abs(dz) <= 1;
            if (y == 104) {
                if (d <= 4.5) return Mat.QUARTZ; // central fountain base
                return path ? Mat.PAVING : Mat.GRASS;
            }
            // Tested before the fountain; the two overlap only when r < 6.5.
            if (hedge) return y <= 106 ? Mat.LEAVES : null;
            // fountain in the centre
            if (d <= 4.5) {
                if (d < 0.5) return y <= 108 ? Mat.GOLD_FLUTED : (y == 109 ? Mat.GOLD_BLOCK : null);
                if (y == 105) return d > 3.5 ? Mat.QUARTZ : Mat.WATER;
                return null;
            }
            if (y == 105 && !path) {
                double h = Noise.hash3(x, y, z, 51L);
                if (h < 0.25) return flower(Noise.hash3(x, y, z, 52L));
                return h < 0.5 ? Mat.SHORT_GRASS : null;
            }
            return null;
        }
    }

    /** A long feast hall: plank floor, cream walls with a gold rim and
     *  fluted corners, glass and lights along the sides, log posts and
     *  hearths inside, under a gilded gabled roof. */
    static final class Valhalla extends Piece {
        final int cx, cz, hw, hl, wallTop;

        Valhalla(int cx, int cz, int hw, int hl, int wallH) {
            super(30, new Box(cx - hw - 2, 104, cz - hl - 2,
                    cx + hw + 2, 104 + wallH + hw + 4, cz + hl + 2));
            this.cx = cx;
            this.cz = cz;
            this.hw = hw;
            this.hl = hl;
            this.wallTop = 104 + wallH;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            // Width is always X and the ridge always runs along Z.
            int dx = x - cx, dz = z - cz; // dx = width axis, dz = length
            int ax = Math.abs(dx), az = Math.abs(dz);
            if (y == 104) { // plank floor
                return (ax <= hw && az <= hl) ? Mat.PLANKS : null;
            }
            if (y <= wallTop) {
                if (ax > hw || az > hl) return null;
                boolean gable = ax == hw || az == hl;
                if (!gable) { // interior
                    // Posts appear only when hw > 11. They are tested before the platform so they
                    // stand on the floor.
                    if (ax == 11 && Math.floorMod(dz, 8) == 0) return Mat.LOG; // posts
                    if (y == 105) {
                        // raised platform planks flanking a central walkway
                        if ((ax == 5 || ax == 6) && az <= hl - 6) return Mat.PLANKS;
                        if (dx == 0 && Math.floorMod(dz, 6) == 0 && az <= hl - 4) {
                            return Mat.CAMPFIRE; // hearths down the centre
                        }
                    }
                    return Mat.AIR;
                }
                if (ax == hw && az == hl) return Mat.GOLD_FLUTED; // corners
                // Doors at both ends are seven wide and eight tall. They are tested before the
                // sill so they cut through it.
                if (az == hl && ax <= 3 && y <= 112) return Mat.AIR; // door
                if (y == 105 || y == wallTop) return Mat.GOLD; // rim + sill
                // Windows are five tall. The lights sit midway between them at the windows' middle
                // height.
                if (ax == hw && Math.floorMod(dz, 6) == 0 && y >= wallTop - 10 && y <= wallTop - 6) {
                    return Mat.GLASS;
                }
                if (ax == hw && Math.floorMod(dz, 6) == 3 && y == wallTop - 8) {
                    return Mat.LIGHT; // wall light
                }
                return Mat.CREAM;
            }
            // gilded gabled roof (ridge along the length axis)
            int k = y - wallTop;
            int rhw = hw + 1 - k;
            if (rhw < 0 || az > hl + 1) return null;
            if (ax == rhw || ax == rhw + 1) {
                // gold tiles with a diagonal pattern of gold blocks
                return (Math.floorMod(dz + k, 3) == 0) ? Mat.GOLD_BLOCK : Mat.GOLD;
            }
            if (ax < rhw) {
                if (az == hl) return Mat.CREAM; // closed gable face
                // Tie beams in the first roof layer line up with the wall posts every eight along
                // z.
                if (az < hl) return k == 1 && Math.floorMod(dz, 8) == 0 ? Mat.LOG : Mat.AIR;
            }
            return null;
        }
    }
}
