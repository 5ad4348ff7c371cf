/*
 * Builds a skull-shaped realm one block at a time. `at()` measures each position against two
 * super-ellipsoid volumes, the cranium and the jaw, and picks one of three results: the city
 * inside the cranium, the bone shell, or the band of teeth below. `city()` stacks three circular
 * decks with towers on a 9-block grid and a ladder shaft, and passes every block from MUSEUM - 1
 * upward to `museum()`. `populate()` places the spacers, the machine and the collector as their
 * chunks are generated. `ensureSpacers()` places the spacers from a server level, and both routes
 * share the "knowhere_spacers" flag in ArtifactRegistry.
 */
package com.melravex.knowhere;

import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;
import com.melravex.world.realm.Realm;
import com.melravex.world.realm.RealmNoise;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A skull-shaped realm: a bone cranium and jaw with teeth below, a tiered neon
 * city inside the cranium, and the collector's museum hall at the top.
 */
public class KnowhereRealm extends Realm {

    /** Centre of the cranium. */
    public static final Vec3 C = new Vec3(0.5, 100.5, 0.5);
    public static final double RX = 40.0;
    public static final double RY = 46.0;
    public static final double RZ = 48.0;
    /**
     * In `at()` this shell thickness is divided by RX, so 4.5 / 40 = 0.1125 and the city starts
     * below a normalised cranium distance of about 0.8875.
     */
    public static final double SHELL = 4.5;
    public static final double CUBE = 2.8;

    /**
     * Puts the cranium centre at (0.5, 108.5, 4.5) and the jaw centre at (0.5, 70.5, -21.5), so
     * the jaw sits below C and towards negative z.
     */
    private static final Vec3 CRANIUM = new Vec3(C.x, C.y + 8, C.z + 4);
    private static final Vec3 FACE = new Vec3(C.x, C.y - 30, C.z - 22);

    /**
     * Deck heights, 12 apart; `city()` gives tier i a radius of 28 - 4i, which is 28, 24 and 20.
     */
    public static final int[] TIERS = {74, 86, 98};
    public static final int MUSEUM = 112;
    public static final Vec3 MACHINE = new Vec3(0.5, 113, 10.5);
    public static final Vec3 COLLECTOR = new Vec3(4.5, 113, 8.5);

    /** The ladder shaft column. */
    public static final int SHAFT_X = 0, SHAFT_Z = -6;

    private static final BlockState BONE = Blocks.BONE_BLOCK.defaultBlockState();
    private static final BlockState CALCITE = Blocks.CALCITE.defaultBlockState();
    private static final BlockState DRIP = Blocks.DRIPSTONE_BLOCK.defaultBlockState();
    private static final BlockState DECK = Blocks.GRAY_CONCRETE.defaultBlockState();
    private static final BlockState DARK = Blocks.BLACK_CONCRETE.defaultBlockState();
    /** Neon building trim cycle: magenta, cyan, lime, orange. */
    private static final BlockState[] NEON = {Blocks.MAGENTA_CONCRETE.defaultBlockState(),
        Blocks.CYAN_CONCRETE.defaultBlockState(), Blocks.LIME_CONCRETE.defaultBlockState(),
        Blocks.ORANGE_CONCRETE.defaultBlockState()};
    /** Matching glass inserts for the neon trim. */
    private static final BlockState[] NEON_GLASS = {Blocks.MAGENTA_STAINED_GLASS.defaultBlockState(),
        Blocks.CYAN_STAINED_GLASS.defaultBlockState(), Blocks.LIME_STAINED_GLASS.defaultBlockState(),
        Blocks.ORANGE_STAINED_GLASS.defaultBlockState()};

    @Override
    public int minY() {
        return 36;
    }

    @Override
    public int maxY() {
        return 162;
    }

    @Override
    public boolean touches(int chunkX, int chunkZ) {
        // Tests the chunk's centre column against the realm's horizontal bounds. For x, chunks -3
        // to 2 pass (centres -40 to 40), and chunk 3 fails at exactly 56; for z, chunks -4 to 3
        // pass.
        return Math.abs(chunkX * 16 + 8) < 56 && Math.abs(chunkZ * 16 + 8) < 68;
    }

    @Override
    public boolean alwaysLand() {
        return true;
    }

    @Override
    public BlockPos landing() {
        // One block above the lowest deck, at z = -14 inside the deck radius.
        return new BlockPos(0, TIERS[0] + 1, -14);
    }

    /**
     * Normalised super-ellipse distance: below 1 is inside, 1 is on the surface, and a larger
     * exponent n makes the shape boxier. For example, (rx, 0, 0) gives exactly 1.
     */
    private static double superDist(double dx, double dy, double dz, double rx, double ry, double rz, double n) {
        return Math.pow(Math.pow(Math.abs(dx / rx), n) + Math.pow(Math.abs(dy / ry), n) + Math.pow(Math.abs(dz / rz), n), 1.0 / n);
    }

    /** The cranium: a super-ellipsoid, slightly flattened at the front and on top. */
    private static double cranium(double x, double y, double z) {
        double dy = y - CRANIUM.y;
        // Radii shrink on the negative-z side (48 to 45.12) and above the centre (46 to 44.16),
        // which flattens those faces.
        double rz = z > CRANIUM.z ? 48 : 45.12;
        double ry = dy > 0 ? 44.16 : 46;
        return superDist(x - CRANIUM.x, dy, z - CRANIUM.z, 40, ry, rz, 2.8);
    }

    /** The jaw mass, narrowing towards the chin. */
    private static double face(double x, double y, double z) {
        double dy = y - FACE.y;
        // Below the jaw centre the half-width tapers linearly, from 30 at dy = 0 down to 30 × 0.8
        // = 24 at dy = -22.
        double fx = 30 * (dy < 0 ? 0.8 + 0.2 * (1 + dy / 22) : 1);
        return superDist(x - FACE.x, dy, z - FACE.z, fx, 22, 28, 2.4);
    }

    @Override
    public BlockState at(int x, int y, int z) {
        double px = x + 0.5, py = y + 0.5, pz = z + 0.5;
        // The noise is scaled to ±0.05 and added to each threshold, which roughens the bone
        // surfaces.
        double rough = RealmNoise.fbm(x, z + y * 0.7, 9, 2, 91) * 0.05;
        double cr = cranium(px, py, pz);
        // The interior is tested before the shell, so city blocks are never overwritten with bone.
        if (cr <= 1 - SHELL / RX + rough) return city(x, y, z);
        boolean shell = cr <= 1 + rough || face(px, py, pz) <= 1 + rough;
        // Positions outside both volumes go to `teeth()`, which can return null for anything that
        // is not a tooth.
        if (!shell) return teeth(x, y, z);
        // Only shell positions reach this point, so the sockets carve holes through bone without
        // touching the city.
        if (socket(px, py, pz)) return Blocks.AIR.defaultBlockState();
        double n = RealmNoise.hash(x * 3 + y, z, 92);
        // Tuff veins from the ridge noise take precedence over the bone, calcite and dripstone
        // palette, which is split at the hash thresholds 0.55 and 0.85.
        if (RealmNoise.ridge(x + y, z - y, 17, 94) > 0.96) return Blocks.TUFF.defaultBlockState();
        return n < 0.55 ? BONE : (n < 0.85 ? CALCITE : DRIP);
    }

    /** Eye sockets and the hollow nasal cavity. */
    private static boolean socket(double x, double y, double z) {
        for (int side = -1; side <= 1; side += 2) {
            // Checks two eye sockets, 15 blocks either side of C, 8 below it, centred at z =
            // -49.5.
            double d = superDist(x - (C.x + side * 15), y - (C.y - 8), z - (C.z - 50), 11, 9.5, 22, 2.6);
            if (d < 1.0) return true;
        }
        double dx = Math.abs(x - C.x), dy = y - (C.y - 30), dz = z - (C.z - 52);
        // Nasal opening 14 blocks tall, centred 30 below C. Its half-width is 4.5 - 0.35·dy, so
        // 6.6 at dy = -6 and 2.4 at dy = 6, making it wider at the bottom; it is open for z below
        // -36.5.
        return dy > -7 && dy < 7 && dx < 4.5 - dy * 0.35 && dz < 16;
    }

    /** Front-row teeth hanging below the lower-jaw arc. */
    private static BlockState teeth(int x, int y, int z) {
        double px = x + 0.5, pz = z + 0.5;
        // Bottom = 70.5 - 22 = 48.5, so teeth can occupy y from 40 to 50 and only at pz up to
        // -15.5.
        double bottom = FACE.y - 22;
        if (y > bottom + 2 || y < bottom - 9 || pz > FACE.z + 6) return null;
        // With dy fixed at 0 this is a horizontal elliptical ring, kept only where the norm lies
        // between 0.86 and 1.
        double ring = superDist(px - FACE.x, 0, pz - FACE.z, 23.400000000000002, 1, 26.599999999999998, 2.4);
        if (ring > 1 || ring < 0.86) return null;
        // Groups diagonal columns four at a time. One column of each group is always a gap, and
        // 18% of teeth (by hash) are missing.
        int tooth = Math.floorDiv(x + (int) Math.floor(pz), 4);
        double len = 3 + RealmNoise.hash(tooth, 0, 93) * 6;
        boolean gap = Math.floorMod(x + (int) Math.floor(pz), 4) == 0 || RealmNoise.hash(tooth, 1, 95) < 0.18;
        // Each tooth length is 3 to 9. For example, len = 5 keeps bone from y = 44 to y = 50.
        return gap || y <= bottom - len ? null : BONE;
    }

    /** Tiered neon city, the ladder shaft, and the museum above. */
    private static BlockState city(int x, int y, int z) {
        // Ladder from y 75 to 113, facing north so that it rests against the dark backing column
        // at z = -5 checked next.
        if (x == SHAFT_X && z == SHAFT_Z && y > TIERS[0] && y <= MUSEUM + 1) {
            return Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH);
        }
        if (x == SHAFT_X && z == SHAFT_Z + 1 && y >= TIERS[0] && y <= MUSEUM + 1) return DARK;
        // The shaft checks come first, so the shaft also cuts through the museum floor.
        if (y >= MUSEUM - 1) return museum(x, y, z);
        for (int i = 0; i < TIERS.length; i++) {
            int t = TIERS[i];
            // Tier decks are discs with a 1.2-block neon rim, coloured in 7-wide diagonal bands.
            // The decks have a checkerboard surface and a sea-lantern cross where |x| ≤ 1 or |z| ≤
            // 1.
            if (y == t) {
                double r = Math.hypot(x + 0.5 - C.x, z + 0.5 - C.z);
                double edge = 28 - i * 4;
                if (r > edge) return null;
                // Leaves the shaft column open on the deck itself, since the ladder only starts
                // above TIERS[0].
                if (x == SHAFT_X && z == SHAFT_Z) return null;
                if (r > edge - 1.2) return NEON[(int) (RealmNoise.hash(i, Math.floorDiv(x + z, 7), 94) * NEON.length)];
                if (Math.abs(x) > 1 && Math.abs(z) > 1) return (x + z) % 2 == 0 ? DECK : Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState();
                return Blocks.SEA_LANTERN.defaultBlockState();
            }
            // The window is 12 blocks. Tower height is at most 4 + (int)(0.55 × 14) = 11, so at
            // the next deck's y the tower returns null and the loop reaches that deck.
            if (y > t && y < t + 13) {
                BlockState b = tower(x, y, z, t, 28 - i * 4);
                if (b != null) return b;
            }
        }
        return Blocks.AIR.defaultBlockState();
    }

    /** Deterministic skyscraper columns on a 9-block city grid. */
    private static BlockState tower(int x, int y, int z, int tier, double edge) {
        // Each 9×9 cell holds a tower only if its hash is at most 0.55, and the tower uses the
        // cell's central 5×5 footprint.
        int cx = Math.floorDiv(x, 9), cz = Math.floorDiv(z, 9);
        double h = RealmNoise.hash(cx, cz, 95 + tier);
        if (h > 0.55) return null;
        int lx = Math.floorMod(x, 9), lz = Math.floorMod(z, 9);
        if (lx < 2 || lx > 6 || lz < 2 || lz > 6) return null;
        // Keeps towers 4 blocks inside the deck edge, off the lantern cross, and out of a 7×7 area
        // around the shaft.
        if (Math.hypot(x - C.x, z - C.z) > edge - 4) return null;
        if (Math.abs(x) <= 2 || Math.abs(z) <= 2) return null;
        if (Math.abs(x - SHAFT_X) <= 3 && Math.abs(z - SHAFT_Z) <= 3) return null;
        // For example, h = 0.3 gives height 8: walls up to tier + 7 with glass at k = 2 and 5, and
        // a neon roof at k = 8.
        int height = 4 + (int) (h * 14);
        int k = y - tier;
        if (k > height) return null;
        int colour = (int) (RealmNoise.hash(cx, cz, 96) * NEON.length);
        if (k == height) return NEON[colour];
        boolean wall = lx == 2 || lx == 6 || lz == 2 || lz == 6;
        if (!wall) return Blocks.AIR.defaultBlockState();
        return (k % 3 == 2) ? NEON_GLASS[colour] : DARK;
    }

    /** The collector's hall with display cases and the machine plinth. */
    private static BlockState museum(int x, int y, int z) {
        int ax = Math.abs(x);
        // Outside the hall's back wall, a 3-wide brick landing at z 27 to 28, plus a 3-high
        // doorway cut through the wall at z = 26.
        if (ax <= 1 && z >= 26 && z <= 28) {
            int hb = y - MUSEUM;
            if (hb == 0 && z > 26) return Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
            if (z == 26 && hb >= 1 && hb <= 3) return Blocks.AIR.defaultBlockState();
        }
        // The hall covers x from -18 to 18 and z from -12 to 26; anything outside is air.
        boolean hall = ax <= 18 && z >= -12 && z <= 26;
        if (!hall) return Blocks.AIR.defaultBlockState();
        int h = y - MUSEUM;
        if (h == -1) return Blocks.POLISHED_BLACKSTONE.defaultBlockState();
        // Blackstone subfloor at y 111, and a red runner 5 wide down the middle of the brick
        // floor.
        if (h == 0) return ax <= 2 ? Blocks.RED_CONCRETE.defaultBlockState() : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        if (h > 10) return Blocks.AIR.defaultBlockState();
        if (ax == 18 || z == -12 || z == 26) {
            if (z == -12 && ax <= 2 && h <= 4) return Blocks.AIR.defaultBlockState();
            // Perimeter walls get a gold band at h = 5 and h = 10, with a 5-wide, 4-high entrance
            // at z = -12.
            return (h % 5 == 0) ? Blocks.GOLD_BLOCK.defaultBlockState() : Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        }
        if (h == 10) return Blocks.TINTED_GLASS.defaultBlockState();
        // Display cases sit 7 to 15 blocks off the axis, in rows 3 deep repeating every 6 z,
        // stopping before z = 22. Every x divisible by 4 is skipped, which splits them into
        // separate cases.
        boolean caseCell = ax >= 7 && ax <= 15 && Math.floorMod(z, 6) >= 1 && Math.floorMod(z, 6) <= 3 && z < 22;
        if (caseCell && Math.floorMod(x, 4) != 0) {
            if (h == 1) return Blocks.SEA_LANTERN.defaultBlockState();
            if (h == 2 || h == 3) return Blocks.GLASS.defaultBlockState();
        }
        // A disc of radius 2.6 around the machine gets a slab at y 113, and `populate()` sets the
        // machine on top of it.
        if (Math.hypot(x + 0.5 - MACHINE.x, z + 0.5 - MACHINE.z) <= 2.6) {
            if (h == 1) return Blocks.SMOOTH_QUARTZ_SLAB.defaultBlockState();
            return Blocks.AIR.defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    /** Spawn spots for the spacers, four per tier. */
    public static List<Vec3> spacerSpots() {
        List<Vec3> out = new ArrayList<>();
        for (int t : TIERS) {
            // 12 spots in all, one block above each deck, spaced around the shaft.
            out.add(new Vec3(0.5, t + 1, 9.5));
            out.add(new Vec3(9.5, t + 1, 0.5));
            out.add(new Vec3(-8.5, t + 1, 0.5));
            out.add(new Vec3(0.5, t + 1, -10.5));
        }
        return out;
    }

    /** Places one spacer at {@code at} through {@code level}, its kind chosen by {@code index}. */
    public static void spawnSpacer(WorldGenLevel level, Vec3 at, int index) {
        SpacerEntity spacer = ModEntities.SPACER.get().create(level.getLevel());
        if (spacer == null) return;
        // Kind cycles by index, and yaw is index × 97 mod 360, so index 1 faces 97°, 2 faces 194°
        // and 4 faces 28°.
        spacer.setKind(SpacerEntity.Kind.values()[index % SpacerEntity.Kind.values().length]);
        spacer.moveTo(at.x, at.y, at.z, (index * 97) % 360, 0);
        level.addFreshEntity(spacer);
    }

    /** Spawns a spacer at every spot once per level, loading each spot's chunk first. */
    public static void ensureSpacers(ServerLevel level) {
        ArtifactRegistry registry = ArtifactRegistry.get(level);
        if (registry.isPlaced("knowhere_spacers")) return;
        List<Vec3> spots = spacerSpots();
        for (int i = 0; i < spots.size(); i++) {
            // Loading the chunk may generate it and run `populate()`, which sets the flag.
            level.getChunk(BlockPos.containing(spots.get(i)));
            // A chunk generated just now was populated with its spacers, and the rest follow as
            // their chunks generate.
            if (registry.isPlaced("knowhere_spacers")) return;
            spawnSpacer(level, spots.get(i), i);
        }
        // Reached only when no spot's chunk set the flag, so all 12 spacers were spawned here.
        registry.placed("knowhere_spacers", level.dimension(), BlockPos.containing(C));
    }

    @Override
    public void populate(WorldGenLevel level, ChunkPos chunk) {
        List<Vec3> spots = spacerSpots();
        for (int i = 0; i < spots.size(); i++) {
            if (inChunk(chunk, spots.get(i).x, spots.get(i).z)) {
                spawnSpacer(level, spots.get(i), i);
                // Sets the shared flag whenever a spot falls in this chunk, so a later
                // `ensureSpacers()` skips all spacer spawning.
                ArtifactRegistry.get(level.getLevel()).placed("knowhere_spacers", level.getLevel().dimension(), BlockPos.containing(C));
            }
        }
        if (inChunk(chunk, MACHINE.x, MACHINE.z)) {
            CollectorMachineEntity machine = new CollectorMachineEntity(ModEntities.COLLECTOR_MACHINE.get(), level.getLevel());
            // The 0.5 lift puts the machine on the top face of the bottom-half slab placed at
            // MACHINE.y.
            machine.moveTo(MACHINE.x, MACHINE.y + 0.5, MACHINE.z, 0, 0);
            level.addFreshEntity(machine);
        }
        if (inChunk(chunk, COLLECTOR.x, COLLECTOR.z)) {
            NpcEntity collector = ModEntities.COLLECTOR.get().create(level.getLevel());
            if (collector != null) {
                // Body yaw and head yaw are both 135°, so the collector spawns facing that way.
                collector.moveTo(COLLECTOR.x, COLLECTOR.y, COLLECTOR.z, 135, 0);
                collector.setYHeadRot(135);
                level.addFreshEntity(collector);
            }
        }
    }
}
