/*
 * Builds, once per JVM run, the full list of generation pieces and a per-chunk lookup over them.
 * The pieces are streets, palace spires, landmarks, city buildings, the bridge with Himinbjorg,
 * and countryside trees, placed from fixed seeds and hash salts. Keep-out zones are registered
 * first, because the ring roads and the city placement consult them. After every piece is added,
 * each one records its insertion index. The list is then sorted by order, with ties broken by that
 * index, and each piece is filed under every chunk its box spans. piecesFor hands back these
 * sorted arrays directly.
 */
package com.melravex.world.asgard.gen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The Asgard plan as a spatial index of pieces, built once from fixed seeds, so every instance
 * produces the identical plan. Pieces are sorted by generation order (ties keep insertion
 * order) and indexed under every chunk their box touches. Chunks fold their pieces in
 * ascending order, so later pieces overwrite earlier ones while every chunk still renders
 * independently and identically at its borders.
 */
public final class AsgardLayout {

    /**
     * Shared zero-length result for chunks with no pieces; also the type witness for toArray.
     */
    private static final Piece[] NONE = new Piece[0];

    /**
     * Centres of the landmark keep-out zones registered in the constructor.
     */
    static final int VALHALLA_X = -318;
    static final int VALHALLA_Z = -132;
    static final int BILSKIRNIR_X = 318;
    static final int BILSKIRNIR_Z = -132;
    static final int ARENA_X = -132;
    static final int ARENA_Z = 318;
    static final int BREIDABLIK_X = 132;
    static final int BREIDABLIK_Z = 318;
    static final int ORCHARD_X = -132;
    static final int ORCHARD_Z = -318;

    /** Lazily built shared plan. */
    private static final class Holder {
        /**
         * Class initialisation of Holder runs on the first get() call, so the plan is built lazily
         * and only once, with the JVM's class-init locking guarding concurrent first calls.
         */
        static final AsgardLayout INSTANCE = new AsgardLayout();
    }

    public static AsgardLayout get() {
        return Holder.INSTANCE;
    }

    /**
     * Packed chunk key to that chunk's pieces in sorted order; filled only in the constructor.
     */
    private final Map<Long, Piece[]> index = new HashMap<>();
    private final List<Piece> all = new ArrayList<>();
    public final int plazaZ;
    public final int bridgeStartZ;
    public final int bridgeEndZ;

    private AsgardLayout() {
        // The coast radius along +z places the plaza 18 blocks inside it and the bridge start 26
        // beyond the plaza, e.g. a radius of 600 gives plazaZ 582 and bridgeStartZ 608.
        int coastSouth = (int) Terrain.coastRadius(Math.PI / 2);
        plazaZ = coastSouth - 18;
        bridgeStartZ = plazaZ + 26;
        bridgeEndZ = 907;

        // Zones must exist before buildStreets and buildCity run, since both receive them.
        Landmarks zones = new Landmarks(bridgeStartZ);
        zones.add(VALHALLA_X, VALHALLA_Z, 58);
        zones.add(BILSKIRNIR_X, BILSKIRNIR_Z, 40);
        zones.add(ARENA_X, ARENA_Z, 50);
        zones.add(BREIDABLIK_X, BREIDABLIK_Z, 42);
        zones.add(ORCHARD_X, ORCHARD_Z, 50);
        zones.add(0, plazaZ, 48); // Plaza

        // Call order fixes insertion indices, which decide overlaps between pieces of equal order;
        // reordering these calls can change what wins there.
        buildStreets(zones);
        buildPalace();
        buildLandmarks();
        buildCity(zones);
        buildBridgeAndHiminbjorg();
        buildCountryside();

        // Record insertion index before sorting so it can serve as the explicit tie-breaker.
        for (int i = 0; i < all.size(); i++) {
            all.get(i).seq = i;
        }
        // The casts are needed because the lambda parameter type is not inferred through the
        // chained comparator.
        all.sort(Comparator.comparingInt(p -> ((Piece) p).order)
                .thenComparingInt(p -> ((Piece) p).seq));

        Map<Long, List<Piece>> lists = new HashMap<>();
        for (Piece p : all) {
            // Shifting right by 4 floors toward negative infinity, so a box spanning x -20..15 is
            // filed under chunks -2, -1 and 0.
            for (int cx = p.box.x0() >> 4; cx <= p.box.x1() >> 4; cx++) {
                for (int cz = p.box.z0() >> 4; cz <= p.box.z1() >> 4; cz++) {
                    // Because all is walked in sorted order, each chunk's list stays sorted too.
                    lists.computeIfAbsent(key(cx, cz), k -> new ArrayList<>()).add(p);
                }
            }
        }
        lists.forEach((k, v) -> index.put(k, v.toArray(NONE)));
    }

    private static long key(int cx, int cz) {
        // cx fills the high 32 bits and cz the low 32; masking cz stops its sign extension from
        // overwriting cx, so (0,-1) and (-1,0) get different keys.
        return ((long) cx << 32) ^ (cz & 0xffffffffL);
    }

    public Piece[] piecesFor(int cx, int cz) {
        // The returned array is the index's own, shared by every caller.
        return index.getOrDefault(key(cx, cz), NONE);
    }

    public int pieceCount() {
        return all.size();
    }

    private void add(Piece p) {
        all.add(p);
    }

    // --- Streets and canal ------------------------------------------------------------------

    private void buildStreets(Landmarks zones) {
        add(new CityPieces.Canal(197, 205));
        // Eight avenues at 45-degree steps, each running from radius 194 to 8 blocks short of the
        // coast at its angle.
        for (int k = 0; k < 8; k++) {
            double theta = k * Math.PI / 4;
            double end = Terrain.coastRadius(theta) - 8;
            add(new CityPieces.Avenue(theta, 194, end));
        }
        for (double r : RING_ROADS) {
            add(new CityPieces.RingRoad(r, zones));
        }
    }

    // --- Palace -----------------------------------------------------------------------------

    private void buildPalace() {
        // Four draws are taken for every grid cell before the footprint test, so skipped cells
        // still consume them and later spires keep the same jitter.
        Random rnd = new Random(10840621L);
        // Hexagonal grid of spires over an elliptical footprint; height swells toward the centre.
        double apothem = 6.0;
        // Rows are spaced apothem·0.866 apart and odd rows shift by half a step, giving a
        // hexagonal lattice of 39 rows by 55 columns.
        for (int j = -19; j <= 19; j++) {
            double pz = j * apothem * 0.866;
            for (int i = -27; i <= 27; i++) {
                double px = i * apothem + ((j & 1) == 1 ? apothem / 2 : 0);
                // slight deterministic jitter
                double ddx = (rnd.nextDouble() - 0.5) * 1.6;
                double ddz = (rnd.nextDouble() - 0.5) * 1.6;
                double jit = rnd.nextDouble() - 0.5;
                boolean gable = rnd.nextDouble() < 0.30;
                double nx = (px + ddx), nz = (pz + ddz);
                // Elliptical normalised radius with semi-axes 150 in x and 92 in z; q reaches 1 on
                // the edge.
                double q = Math.sqrt((nx / 150.0) * (nx / 150.0) + (nz / 92.0) * (nz / 92.0));
                if (q > 1.0 || q < 0.05) {
                    continue; // outside the footprint, or at the centre where the crown stands
                }
                double t = 1.0 - q;
                // height rises steeply toward the centre
                int topY = (int) (133 + 378 * Math.pow(t, 2.7) + jit * (6 + 26 * t));
                double wid = 3.4 + 2.6 * t; // wider toward the centre
                // Gables apply only in the inner part, where q is below 0.4.
                add(new PalacePieces.Spire((int) Math.round(nx), (int) Math.round(nz),
                        wid, topY, 8, gable && q < 0.4));
            }
        }
        // crown: the central spire at the apex
        add(new PalacePieces.Spire(0, 0, 9, 505, 12, true));
        // Added after the spires, so among pieces of equal order they come later.
        add(new PalacePieces.Carve());
        add(new PalacePieces.Furnish());
        add(new PalacePieces.GrandStairs());
    }

    // --- Landmark structures ----------------------------------------------------------------

    private void buildLandmarks() {
        // Valhalla
        add(new CityPieces.Valhalla(-318, -132, 19, 45, 16));
        // Bilskirnir
        add(new CityPieces.GableHall(318, -132, 13, 30, true, 15, Mat.CREAM, Mat.GOLD, Mat.GOLD_FLUTED));
        // twin towers flanking Bilskirnir
        int BSX = 318, BSZ = -132;
        add(new CityPieces.Tower(BSX - 36, BSZ, 6, 104, 58, 0, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        add(new CityPieces.Tower(BSX + 36, BSZ, 6, 104, 58, 1, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        // The arena
        add(new CityPieces.Arena(-132, 318, 40, 30));
        // Breidablik
        add(new CityPieces.DomeHall(132, 318, 17, 14, 3, Mat.QUARTZ, Mat.SEA_LANTERN, Mat.QUARTZ));
        // four towers around Breidablik, one in each quadrant
        for (int k = 0; k < 4; k++) {
            // Diagonal angles: 28·cos45 ≈ 19.8 rounds to 20, so the four towers stand at
            // (152,338), (112,338), (112,298) and (152,298).
            double a = Math.PI / 4 + k * Math.PI / 2;
            int kx = 132 + (int) Math.round(Math.cos(a) * 28);
            int kz = 318 + (int) Math.round(Math.sin(a) * 28);
            add(new CityPieces.Tower(kx, kz, 4, 104, 44, CityPieces.doorToward(kx, kz, 132, 318),
                    Mat.QUARTZ, Mat.GOLD, Mat.GOLD));
        }
        // The orchard
        add(new CityPieces.Orchard(-132, -318, 46));
        // blossom trees on a grid around the orchard
        for (int tx = -40; tx <= 40; tx += 9) {
            for (int tz = -40; tz <= 40; tz += 9) {
                double d = Math.hypot(tx, tz);
                // Skips the hub, anything beyond radius 40, and a band of ±3 around the stated
                // radius.
                if (d < 8 || d > 40 || Math.abs(d - 29.900000000000002) < 3) {
                    continue; // leave a clear ring
                }
                if (Math.abs(tx) <= 2 || Math.abs(tz) <= 2) {
                    continue;
                }
                add(new CityPieces.Tree(-132 + tx, -318 + tz, 105,
                        5, 3, Mat.LOG, Mat.BLOSSOM));
            }
        }
    }

    // --- City buildings ---------------------------------------------------------------------

    private static boolean nearAvenue(double x, double z, double margin) {
        for (int k = 0; k < 8; k++) {
            double th = k * Math.PI / 4;
            double dx = Math.cos(th), dz = Math.sin(th);
            // Projects the point onto the avenue direction. Only points ahead of the centre count,
            // e.g. (100,10) against theta 0 gives along 100 and perp 10, which is near for a
            // margin of 15.
            double along = x * dx + z * dz;
            double perp = Math.abs(-x * dz + z * dx);
            if (along <= 0) {
                continue;
            }
            if (perp < margin) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by buildStreets and nearRing, so buildings avoid exactly the radii where ring roads
     * are laid.
     */
    static final double[] RING_ROADS = {262, 340, 418};

    private static boolean nearRing(double radius, double margin) {
        for (double r : RING_ROADS) {
            if (Math.abs(radius - r) < margin) {
                return true;
            }
        }
        return false;
    }

    private void buildCity(Landmarks zones) {
        // All six draws happen before the keep-out test, so skipping a cell never shifts the
        // values of later cells.
        Random rnd = new Random(53685L);
        int grid = 22;
        // Step 22 from -520 gives 48 columns per axis, ending at 514.
        for (int gx = -520; gx <= 520; gx += grid) {
            for (int gz = -520; gz <= 520; gz += grid) {
                // Jitter rounds (u-0.5)·6 into -3..3 blocks.
                int bx = gx + (int) Math.round((rnd.nextDouble() - 0.5) * 6);
                int bz = gz + (int) Math.round((rnd.nextDouble() - 0.5) * 6);
                double kind = rnd.nextDouble();
                double a = rnd.nextDouble(), b = rnd.nextDouble();
                double roll = rnd.nextDouble();
                double wall = rnd.nextDouble();
                double r = Math.hypot(bx, bz);
                double th = Math.atan2(bz, bx);
                double coast = Terrain.coastRadius(th);
                // keep core/palace district clear, honor streets and landmark zones, stay inland
                if (r < 216 || r > coast - 18 || nearAvenue(bx, bz, 15) || nearRing(r, 14)
                        || zones.blocks(bx, bz, 12)) {
                    continue;
                }
                int door = CityPieces.doorToward(bx, bz, 0, 0);
                // Faces split roughly 60% cream, 25% gold and 15% quartz.
                Mat face = wall < 0.6 ? Mat.CREAM : wall < 0.85 ? Mat.GOLD : Mat.QUARTZ;
                Mat trim = face == Mat.GOLD ? Mat.GOLD_FLUTED : Mat.GOLD;
                // Kinds split roughly 34% towers, 24% dome halls, 28% gable halls and 14% gardens.
                if (kind < 0.34) {
                    int rad = 4 + (int) (a * 4);
                    // Height budget decays with distance: 121 at r 210 and about 61 at r 340, then
                    // scaled by 0.55 to 1.25.
                    double cluster = 26 + 95 * Math.exp(-(r - 210) / 130.0);
                    int eaves = (int) (cluster * (0.55 + 0.7 * b));
                    if (bz > 0 && Math.abs(bx) < 80) {
                        eaves = Math.min(eaves, 30); // keep the skyline low along the approach
                    }
                    add(new CityPieces.Tower(bx, bz, rad, 104, eaves, door, face, trim, Mat.GOLD,
                            roll < 0.30, roll > 0.75 ? 1 : 0, true));
                } else if (kind < 0.58) {
                    add(new CityPieces.DomeHall(bx, bz, 6 + (int) (a * 3), 8 + (int) (b * 4), door,
                            face == Mat.GOLD ? Mat.CREAM : face, Mat.GOLD, Mat.GOLD));
                } else if (kind < 0.86) {
                    add(new CityPieces.GableHall(bx, bz, 4 + (int) (a * 3), 7 + (int) (b * 3),
                            roll < 0.5, 8 + (int) (b * 4), Mat.CREAM, Mat.GOLD, Mat.GOLD_FLUTED));
                } else {
                    add(new CityPieces.Garden(bx, bz, 9));
                    for (int k = 0; k < 3; k++) {
                        // Three trees 120 degrees apart on radius 6, with a rotation set by a.
                        double ta = a * Math.PI * 2 + k * Math.PI * 2 / 3;
                        add(new CityPieces.Tree(bx + (int) Math.round(Math.cos(ta) * 6),
                                bz + (int) Math.round(Math.sin(ta) * 6), 105,
                                5 + (int) (b * 3), 3, Mat.LOG, roll < 0.3 ? Mat.BLOSSOM : Mat.LEAVES));
                    }
                }
            }
        }
    }

    // --- Bridge and Himinbjorg --------------------------------------------------------------

    private void buildBridgeAndHiminbjorg() {
        add(new CityPieces.Plaza(0, plazaZ, 34));
        add(new CityPieces.Pylon(-18, plazaZ + 18, 7, 128));
        add(new CityPieces.Pylon(18, plazaZ + 18, 7, 128));
        add(new CityPieces.Bridge(bridgeStartZ, bridgeEndZ + 2));
        // Himinbjorg
        int hz = 940;
        add(new HiminbjorgPieces.Courtyard());
        add(new HiminbjorgPieces.Wall());
        add(new HiminbjorgPieces.Keep());
        add(new HiminbjorgPieces.Chamber());
        add(new HiminbjorgPieces.Jetty());
        int g = 35;
        add(new CityPieces.Tower(-11, hz - g, 5, 104, 34, 2, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        add(new CityPieces.Tower(11, hz - g, 5, 104, 34, 2, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        add(new CityPieces.Tower(-10, hz + g, 4, 104, 28, 3, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        add(new CityPieces.Tower(10, hz + g, 4, 104, 28, 3, Mat.CREAM, Mat.GOLD, Mat.GOLD));
        // six more towers around the wall
        for (double deg : new double[] {0, 180, 45, 135, 225, 315}) {
            double ang = Math.toRadians(deg);
            // E.g. 45 degrees gives round(24.75) = 25, placing a tower at (25, 965).
            int wtx = (int) Math.round(Math.cos(ang) * g);
            int wtz = hz + (int) Math.round(Math.sin(ang) * g);
            add(new CityPieces.Tower(wtx, wtz, 5, 104, 30,
                    CityPieces.doorToward(wtx, wtz, 0, hz), Mat.CREAM, Mat.GOLD, Mat.GOLD));
        }
    }

    // --- Wild trees beyond the coast --------------------------------------------------------

    private void buildCountryside() {
        for (int gx = -1040; gx <= 1040; gx += 9) {
            for (int gz = -1040; gz <= -60; gz += 9) {
                // Per-cell hashes replace a Random stream, so a skipped cell never alters the
                // values for other cells.
                if (Noise.hash(gx, gz, 61L) > 0.5) {
                    continue;
                }
                int cx = gx + (int) (Noise.hash(gx, gz, 62L) * 6) - 3;
                int cz = gz + (int) (Noise.hash(gx, gz, 63L) * 6) - 3;
                double r = Math.hypot(cx, cz);
                if (r < Terrain.coastRadius(Math.atan2(cz, cx)) + 12) {
                    continue; // stay beyond the coast
                }
                // Integer.MIN_VALUE is treated as having no usable ground here.
                int h = Terrain.heightAt(cx, cz);
                // Heights two blocks east and two blocks south must each be within 2 of this one.
                if (h == Integer.MIN_VALUE || h < 105 || h > 230 // ground between y105 and y230 only
                        || Math.abs(h - Terrain.heightAt(cx + 2, cz)) > 2
                        || Math.abs(h - Terrain.heightAt(cx, cz + 2)) > 2) {
                    continue; // level-ish ground only: the trunk must sit square
                }
                double s = Noise.hash(gx, gz, 64L);
                Mat canopy = s < 0.12 ? Mat.BLOSSOM : Mat.LEAVES;
                // The trunk starts one block above the surface height.
                add(new CityPieces.Tree(cx, cz, h + 1, 5 + (int) (s * 5), 2 + (int) (s * 2.5),
                        Mat.LOG, canopy));
            }
        }
    }
}
