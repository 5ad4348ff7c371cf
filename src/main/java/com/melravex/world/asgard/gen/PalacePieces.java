/*
 * Builds the palace from pieces whose at method maps an absolute block position to a material, or
 * to null to leave it alone, inside the Box and order number each passes to Piece. Carve returns
 * AIR for the interior openings, Furnish dresses those spaces, and the spires and south stairs
 * stand on their own. Carve and Furnish share BASE, the atrium centre and GALLERY_Y, so their
 * boxes and cuts line up, and atriumWall repeats some Carve openings so the wall ring does not
 * close them.
 */
package com.melravex.world.asgard.gen;

/** The palace building blocks: jewelled spires, hole-carving, dressing, stairs. */
final class PalacePieces {
    private PalacePieces() {
    }

    /** Palace floor height. */
    static final int BASE = 115;
    /** Atrium centre, north of hall centre. */
    static final int ATRIUM_Z = -36;
    /**
     * Squared atrium radius for Carve's integer test; its root is about 11.45, the bound Furnish
     * uses with dist, so both agree on which columns are inside.
     */
    static final int ATRIUM_R2 = 131;
    /**
     * Gallery floor, BASE + 173; Furnish places the chandelier seat and top ring 12 and 13 layers
     * above it.
     */
    static final int GALLERY_Y = 288;

    // ---------------------------------------------------------------- Spire

    /** A fluted gold spire that tapers to a gold or lit tip, with glass bands. */
    static final class Spire extends Piece {
        final int cx;
        final int cz;
        final int top;
        final int flutes;
        final double radius;
        final boolean beacon;

        Spire(int cx, int cz, double radius, int top, int flutes, boolean beacon) {
            // One block past the rounded-up radius on every side: radius 2.5 gives cx - 4 to cx +
            // 4.
            super(30, new Box(cx - (int) Math.ceil(radius) - 1, BASE, cz - (int) Math.ceil(radius) - 1,
                cx + (int) Math.ceil(radius) + 1, top, cz + (int) Math.ceil(radius) + 1));
            this.cx = cx;
            this.cz = cz;
            this.radius = radius;
            this.top = top;
            this.flutes = flutes;
            this.beacon = beacon;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int dx = x - cx;
            int dz = z - cz;
            double d = dist(dx, dz);
            // full radius up to 72% of the height, then a linear taper to the tip
            double taperStart = BASE + 0.72 * (top - BASE);
            // For BASE 115 and top 215 the taper starts at 187, so y 201 gets about half the
            // radius; the 0.001 keeps the divisor non-zero when top equals BASE.
            double rr = y <= taperStart ? radius : radius * (1.0 - (y - taperStart) / (top - taperStart + 0.001));
            rr = Math.max(rr, 0.45);
            if (d > rr + 0.5) {
                return null;
            }
            // d < 0.8 matches only the centre column, so the tip is that column's top two layers.
            if (y >= top - 1 && d < 0.8) {
                return beacon ? Mat.LIGHT : Mat.GOLD_BLOCK;                     // tip
            }
            // Blocks more than 0.7 inside the surface are plain core, leaving the patterned shell
            // between rr - 0.7 and rr + 0.5.
            if (d <= rr - 0.7) {
                return Mat.GOLD;                                                // core
            }
            // Maps the angle from [-PI, PI] onto flute sectors; with 16 flutes the +X direction
            // (angle 0) falls in sector 8.
            int sector = (int) Math.floor((angle(dx, dz) + Math.PI) / (2 * Math.PI) * flutes);
            // Every fourth sector, on layers 2 to 8 of each ten, below the taper: y 123 is glass,
            // y 120 is not.
            if (sector % 4 == 1 && Math.floorMod(y, 10) >= 2 && Math.floorMod(y, 10) <= 8 && y < taperStart) {
                return Mat.GLASS;                                               // window bands
            }
            return sector % 2 == 0 ? Mat.GOLD_FLUTED : Mat.GOLD;                // flutes
        }
    }

    // ---------------------------------------------------------------- Carve

    /** Cuts all openings in the shell (order 40, under Furnish). */
    static final class Carve extends Piece {
        Carve() {
            super(40, new Box(-56, BASE - 20, -76 - 16, 56, BASE + 185, 92 + 12));
        }

        /** The vaulted nave ceiling height. */
        static int naveCeiling(int x) {
            // Integer parabola symmetric in x: 152 at x 0, 141 at x 10 and 136 at the nave walls x
            // 12; division truncates, so x 5 gives 150.
            return 152 - x * x * 16 / 144;
        }

        @Override
        protected Mat at(int x, int y, int z) {
            // Every branch returns AIR, so their order does not matter; null elsewhere leaves
            // existing blocks.
            if (x >= -12 && x <= 12 && z >= -10 - 12 && z <= 104 && y >= BASE && y <= naveCeiling(x)) {
                return Mat.AIR;                                     // nave
            }
            int az = z - ATRIUM_Z;
            if (x * x + az * az <= ATRIUM_R2 && y >= BASE - 19 && y <= BASE + 184) {
                return Mat.AIR;                                     // atrium (through ceilings)
            }
            // Two eight-tall doorways at |x| 5 to 8, between the atrium's south edge and the
            // nave's start at z -22.
            if (y >= BASE && y <= BASE + 7 && z >= -12 - 15 && z <= -12 - 10 && Math.abs(x) >= 5 && Math.abs(x) <= 8) {
                return Mat.AIR;                                     // north doorway
            }
            if (y >= BASE && y <= BASE + 6 && x >= 12 && x <= 22 && z >= 4 && z <= 9) {
                return Mat.AIR;                                     // side passage
            }
            if (y >= BASE && y <= BASE + 17 && x >= 12 + 10 && x <= 56 && z >= -19 + 5 && z <= 21 + 5) {
                return Mat.AIR;                                     // east alcove (archives)
            }
            if (y >= BASE - 19 && y <= BASE - 9 && x >= -16 && x <= 16 && z >= -76 - 16 && z <= -76 + 22) {
                return Mat.AIR;                                     // crypt
            }
            // At x 0 the atrium edge is near z -47.45, so this shaft, ending at z -46, joins the
            // crypt to the atrium's lowest levels.
            if (y >= BASE - 19 && y <= BASE - 15 && Math.abs(x) <= 2 && z >= -55 && z <= -46) {
                return Mat.AIR;                                     // shaft up into the atrium
            }
            // gallery windows along the two axes through the atrium centre
            if (y >= GALLERY_Y + 1 && y <= GALLERY_Y + 5) {
                // Three-wide arms 9 to 56 blocks out, starting inside the atrium radius.
                if (Math.abs(x) <= 1 && Math.abs(az) >= 9 && Math.abs(az) <= 56) {
                    return Mat.AIR;
                }
                if (Math.abs(az) <= 1 && Math.abs(x) >= 9 && Math.abs(x) <= 56) {
                    return Mat.AIR;
                }
            }
            return null;
        }
    }

    // -------------------------------------------------------------- Furnish

    /** Everything inside: nave furniture, throne, archives, atrium and crypt. */
    static final class Furnish extends Piece {
        Furnish() {
            // One layer taller than Carve's box, reaching y 301 = GALLERY_Y + 13 for the top ring.
            super(50, new Box(-56, BASE - 20, -76 - 16, 56, BASE + 186, 92 + 12));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int ax = Math.abs(x);

            // ---- nave
            if (ax <= 12 && z >= -18 - 4 && z <= 86 + 6) {
                if (y == BASE - 1) {
                    // Tested before the band rule, so z 6 at |x| 5 gets a lantern while z 12 gets
                    // gold.
                    if (ax == 5 && Math.floorMod(z, 12) == 6) {
                        return Mat.SEA_LANTERN;                                 // floor glow lines
                    }
                    return Math.floorMod(z, 6) != 0 && ax != 12
                        ? Mat.QUARTZ : Mat.GOLD;                                // gold bands and edges
                }
                // Two-block posts every 10 blocks of z; naveCeiling is 143 at x 9 and 141 at x 10,
                // above the upper light tier at 138.
                if ((ax == 9 || ax == 10) && z >= -10 && Math.floorMod(z, 10) <= 1 && y >= BASE && y <= Carve.naveCeiling(x)) {
                    return (y == BASE + 11 || y == BASE + 23)
                        ? Mat.LIGHT : Mat.GOLD_FLUTED;                          // two tiers of lights
                }
                Mat throne = throne(x, y, z);
                if (throne != null) {
                    return throne;
                }
                if (y == BASE && ax <= 1 && z >= -12) {
                    return Mat.RED_CARPET;                                      // red carpet down the nave
                }
            }

            // ---- east alcove: archives
            if (x >= 22 && x <= 56 && z >= -19 + 5 && z <= 21 + 5) {
                if (y == BASE - 1) {
                    return Mat.PLANKS;
                }
                // Shelf rows at z 0, 1, 11 and 12; fires sit between them at z 6 where x is 26,
                // 34, 42 or 50.
                if (y == BASE && x >= 26 && x <= 52) {
                    if (z == 0 || z == 1 || z == 11 || z == 12) {
                        return Mat.PLANKS;                                      // shelf bases
                    }
                    if (z == 6 && Math.floorMod(x, 8) == 2) {
                        return Mat.CAMPFIRE;                                    // study fires
                    }
                }
                if (y == BASE + 17 && Math.floorMod(x, 6) == 0 && Math.floorMod(z, 6) == 0) {
                    return Mat.LIGHT;
                }
            }

            // ---- atrium interior
            int az = z - ATRIUM_Z;
            double ad = dist(x, az);
            // Inside radius 11.45 is the open well; the band out to 12.6 is the wall ring.
            if (ad <= 12.6) {
                if (ad <= 11.45) {
                    if (y == BASE - 20) {
                        return ad > 10.4 ? Mat.GOLD : Mat.QUARTZ;               // gold rim
                    }
                    if (y == GALLERY_Y) {
                        return Mat.QUARTZ;                                      // gallery floor
                    }
                    if (y == GALLERY_Y + 12 && ad < 1.5) {
                        return Mat.LIGHT;                                       // chandelier seat
                    }
                    // The stair fills the ring from radius 7.5 out to the wall, from the floor to
                    // just below the gallery.
                    if (y >= BASE - 19 && y < GALLERY_Y && ad >= 7.5) {
                        Mat stepon = spiral(x, y, az);
                        if (stepon != null) {
                            return stepon;
                        }
                    }
                } else if (y >= BASE - 19 && y <= GALLERY_Y + 12) {
                    return atriumWall(x, y, z, az);                             // arcade + crown band
                }
            }
            // Reached at y 301 across the whole disk, since no branch above covers that height.
            if (y == GALLERY_Y + 13 && ad <= 12.6) {
                return ad < 2.5 ? Mat.GOLD_BLOCK : Mat.GOLD;                    // crown ring
            }
            // ---- crypt
            if (x >= -16 && x <= 16 && z >= -76 - 16 && z <= -76 + 22) {
                if (y == BASE - 20) {
                    return Mat.QUARTZ;
                }
                if (y == BASE - 8 && Math.floorMod(x, 6) == 0 && Math.floorMod(z, 6) == 0) {
                    return Mat.LIGHT;
                }
                if (ax == 12 && Math.floorMod(z, 8) == 0 && y >= BASE - 19 && y <= BASE - 9) {
                    return Mat.GOLD_FLUTED;                                     // crypt pilasters
                }
                // quartz-and-gold posts every 6 blocks along the centre line
                if (x == 0 && Math.floorMod(z, 6) == 0 && z >= -88 && z <= -58) {
                    if (y == BASE - 19) {
                        return Mat.QUARTZ;
                    }
                    if (y == BASE - 18) {
                        return Mat.GOLD_BLOCK;
                    }
                }
            }

            return null;
        }

        /** The atrium's wall: doorways, light rings, axis windows, glass bays. */
        private static Mat atriumWall(int x, int y, int z, int az) {
            int ax = Math.abs(x);
            // These openings are tested before the decorative rules so the wall returns AIR there
            // instead of gold.
            if (y >= BASE && y <= BASE + 7 && z >= -27 && z <= -22 && ax >= 5 && ax <= 8) {
                return Mat.AIR;                                                 // north door into nave
            }
            if (y >= BASE - 19 && y <= BASE - 15 && ax <= 2 && az < 0) {
                return Mat.AIR;                                                 // shaft from the crypt
            }
            if (y >= GALLERY_Y + 1 && y <= GALLERY_Y + 5 && (ax <= 1 || Math.abs(az) <= 1)) {
                return Mat.AIR;                                                 // window stems into the axes
            }
            // Lights at y 102, 114 and every 12 up to 294, only where the wall crosses x 0 or the
            // atrium's z axis.
            if (y >= BASE - 13 && y <= GALLERY_Y + 6 && y % 12 == 6 && (x == 0 || az == 0)) {
                return Mat.LIGHT;                                               // shaft light rings
            }
            // 24 sectors of 15 degrees; every third is a glass bay, giving eight bays.
            int sector = (int) Math.floor((angle(x, az) + Math.PI) / (2 * Math.PI) * 24.0);
            if (sector % 3 == 0 && Math.floorMod(y, 10) >= 2 && Math.floorMod(y, 10) <= 8) {
                return Mat.GLASS;                                               // glass bays
            }
            return Math.floorMod(y, 10) == 0 ? Mat.GOLD : Mat.GOLD_FLUTED;      // column rings
        }

        /** The gold-and-quartz seat against the north wall. */
        private static Mat throne(int x, int y, int z) {
            int ax = Math.abs(x);
            if (y == BASE && z >= -12 - 9 && z <= -12 - 1 && ax <= 7) {
                return Mat.QUARTZ;
            }
            if (y == BASE + 1 && z >= -12 - 9 && z <= -12 - 3 && ax <= 5) {
                return Mat.QUARTZ;
            }
            if (y == BASE + 2 && z >= -12 - 9 && z <= -12 - 5 && ax <= 3) {
                return Mat.GOLD;
            }
            if (y == BASE + 3 && (z == -12 - 7 || z == -12 - 6) && ax <= 2) {
                return Mat.GOLD_BLOCK;
            }
            if (y == BASE + 4 && (z == -12 - 7 || z == -12 - 6) && ax == 2) {
                return Mat.GOLD_BLOCK;
            }
            // throne back with sunburst above
            if (z == -12 - 8 && ax <= 1 && y >= BASE + 3 && y <= BASE + 10) {
                return Mat.GOLD_BLOCK;
            }
            if (z == -12 - 8 && ax <= 2 && y == BASE + 11) {
                return Mat.GOLD_BLOCK;
            }
            if (z == -12 - 8 && ax == 3 && y == BASE + 12) {
                return Mat.GOLD_BLOCK;
            }
            return null;
        }

        /** The spiral stair around the atrium: one 15-degree step per block of height. */
        private static Mat spiral(int x, int y, int az) {
            double a = angle(x, az);
            // step k starts at -180 + 15k degrees
            int k = y - (BASE - 19);
            double stepAngle = Math.toRadians(-180 + k * 15.0);
            double width = Math.toRadians(15.0);
            // wrap maps the difference into [0, 2PI), so steps past 180 degrees still match their
            // sector.
            if (wrap(a - stepAngle) < width) {
                // At y 108 the step starts at 0 degrees, so mid is 7.5 and the tangent (-0.13,
                // 0.99) yields STAIRS_S.
                double mid = stepAngle + width / 2;
                // the tread faces along the tangent at the step's middle
                return stairsToward(-Math.sin(mid), Math.cos(mid));
            }
            // riser between steps at the next sector's start
            double nextAngle = Math.toRadians(-180 + (k + 1) * 15.0);
            // The next step's sector at this height is CREAM, so each tread at y + 1 rests on a
            // solid block.
            if (wrap(a - nextAngle) < width) {
                return Mat.CREAM;
            }
            return null;
        }
    }

    // ----------------------------------------------------------- GrandStairs

    /** The two flights on the south side climbing the terraces. */
    static final class GrandStairs extends Piece {
        GrandStairs() {
            // The top at y 115 leaves room for the cheeks one above the inner stair's highest
            // tread at 114.
            super(45, new Box(-10 - 1, Terrain.GROUND, 92 + 65, 10 + 1, Terrain.TERRACE_LOW + 7, 148 + 53));
        }

        @Override
        protected Mat at(int x, int y, int z) {
            int ax = Math.abs(x);
            int top;
            int floor;
            boolean front;
            if (z >= 192 && z <= 199) {             // outer stair (descends going south)
                // Treads are two blocks deep: z 192 and 193 top at 108, z 194 and 195 at 107, down
                // to 105 at z 199.
                top = Terrain.TERRACE_LOW - (z - 192) / 2;
                floor = Terrain.GROUND;
                front = ((z - 192) % 2) == 1;
            } else if (z >= 158 && z <= 169) {      // inner stair (descends going south)
                top = Terrain.TERRACE_HIGH - (z - 158) / 2;
                floor = Terrain.TERRACE_LOW;
                front = ((z - 158) % 2) == 1;
            } else {
                return null;
            }
            if (ax == 10 + 1) {
                return y > floor && y <= top + 1 ? Mat.GOLD : null;     // cheeks
            }
            if (y < floor || y > top) {
                return null;
            }
            if (y == top) {
                // z 193 gives STAIRS_N at 108 and z 194 gives quartz at 107.
                return front ? Mat.STAIRS_N : Mat.QUARTZ;               // treads: stair on alternating treads
            }
            return Mat.CREAM;                                           // fill
        }
    }
}
