package com.melravex.world.realm;

import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Vormir: a single mountain centred on the origin, rising from a ring of foothill dunes. Its
 * summit is flat, its slopes fall away linearly with some jagged noise, and a spiral staircase
 * is cut into them from the dunes up to the summit, where two arches stand. A chasm opens
 * toward -Z beside the start platform. Everything outside the mass is void.
 */
public class VormirRealm extends Realm {

    public static final int BASE = 40;
    public static final int DUNES = 62;
    public static final int S = 150;
    public static final int P = 66;
    public static final double PLATEAU_R = 19.0;
    public static final double SLOPE = 1.35;

    /** The chasm opens beyond this Z, toward -Z. */
    public static final int CHASM_Z = -10;

    /** Start platform: a stone drum inside the chasm. */
    public static final Vec3 PLATFORM = new Vec3(0.5, P + 1.0, -15.5);
    public static final double PLATFORM_R = 6.5;

    private static final double TURNS = 2.5;
    private static final double PATH_R0 = 84.0;
    private static final double PATH_R1 = 19.0;

    // Per-thread cache of the last column height: {key, height}.
    private static final ThreadLocal<long[]> COLUMN = ThreadLocal.withInitial(() -> new long[]{Long.MIN_VALUE, 0L});

    /**
     * The lowest generated layer; nothing below the mass exists.
     */
    @Override public int minY() { return BASE; }
    // Summit with headroom for the arches.
    @Override public int maxY() { return S + 16; }
    /**
     * Every chunk is generated; columns outside the mass come back as void from at().
     */
    @Override public boolean touches(int chunkX, int chunkZ) { return true; }

    @Override
    public BlockPos landing() {
        // On the foothill dunes, just outside the staircase band.
        return new BlockPos(88, dunes(88, 0) + 1, 0);
    }

    /** Volume just above the start platform. */
    public static AABB deathZone() {
        // Spans from just above the platform top at P to about two and a half blocks over it.
        return new AABB(PLATFORM.x - PLATFORM_R, P + 0.5, PLATFORM.z - PLATFORM_R,
                PLATFORM.x + PLATFORM_R, P + 2.6, PLATFORM.z + PLATFORM_R);
    }

    /** Volume around the summit arches. */
    public static AABB arches() {
        return new AABB(-22, S - 1, -18, 22, S + 16, 19);
    }

    /** Rolling foothill dunes around the mountain. */
    private static int dunes(int x, int z) {
        var ridge = RealmNoise.ridge(x + z * 0.4, z - x * 0.2, 34.0, 41L);
        return (int) Math.round(DUNES + ridge * ridge * 9.0 + RealmNoise.fbm(x, z, 60.0, 3, 42L) * 6.0 - 3.0);
    }

    /** A cut in the mountain face toward -Z, widening with distance. */
    public static boolean inChasm(int x, int z) {
        // Half-width stays 6.5 down to z = -16, then grows 0.6 per block; at z = -26 it is 12.5.
        return z < CHASM_Z && Math.abs(x + 0.5) < 6.5 + Math.max(0, -z - 16) * 0.6;
    }

    public static int height(int x, int z) {
        // x fills the upper 32 bits; z is masked so a negative z does not sign-extend over them.
        long key = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        long[] c = COLUMN.get();
        // at() asks for the same column once per y, so this hit is the common case; the cache is
        // per thread, so concurrent generation never shares it.
        if (c[0] == key) return (int) c[1];

        // The +0.5 measures from block centres, keeping the mountain symmetric about the origin
        // corner.
        double r = Math.hypot(x + 0.5, z + 0.5);
        // Flat summit, falling linearly to the dunes, jagged with fractal noise.
        double jag = RealmNoise.fbm(x, z, 11.0, 2, 43L) * 9.0 - 4.0;
        // jag lies in [-4,5]. At r = 39 the slope is 150 - 20 * 1.35 = 123 before jag. It reaches
        // dune level (about 62) near r = 84, which matches PATH_R0.
        double mountain = r <= PLATEAU_R ? S : S - (r - PLATEAU_R) * SLOPE + jag;

        int h = (int) Math.round(Math.max(dunes(x, z), mountain));
        // The chasm floor is held below platform level, so the drum rises out of it.
        if (inChasm(x, z)) h = Math.min(h, P - 1);
        int path = pathHeight(x, z, r);
        // The stair height replaces the ground whether it is lower (cut in) or higher (at() leaves
        // air beneath).
        if (path != Integer.MIN_VALUE && !inChasm(x, z)) h = path; // the staircase carves its mountain

        c[0] = key;
        c[1] = h;
        return h;
    }

    /** Walking height on the cut staircase at a column, or MIN_VALUE if off the stair band. */
    private static int pathHeight(int x, int z, double r) {
        // Cheap reject: the band covers only radii 18 to 87.
        if (r < PLATEAU_R - 1 || r > PATH_R0 + 3) return Integer.MIN_VALUE;
        double phi = Math.atan2(z + 0.5, x + 0.5);
        if (phi < 0) phi += Math.PI * 2;
        double total = TURNS * Math.PI * 2;
        // phi is checked on each lap (k = 0, 1, 2). The laps are (84 - 19) / 2.5 = 26 blocks
        // apart, so the 4.4-wide tread bands never overlap.
        for (int k = 0; k < TURNS + 0.2; k++) {
            double theta = phi + k * Math.PI * 2;
            if (theta > total) break;
            // Radius falls linearly from 84 to 19. Halfway round, rp = 51.5 and the height is 62 +
            // 88 / 2 = 106.
            double rp = PATH_R0 - (PATH_R0 - PATH_R1) * theta / total;
            if (Math.abs(r - rp) <= 2.2) {
                // Rises evenly from the dunes to the summit over the whole spiral.
                return (int) Math.round(DUNES + (S - DUNES) * theta / total);
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public BlockState at(int x, int y, int z) {
        // Arches are checked first so they override terrain and air alike.
        BlockState arch = arch(x, y, z);
        if (arch != null) return arch;

        int h = height(x, z);
        double r = Math.hypot(x + 0.5, z + 0.5);

        // Polished strip on the summit, between the two arches.
        if (y == S && z >= -13 && z <= -12 && Math.abs(x + 0.5) <= 7) return Blocks.POLISHED_ANDESITE.defaultBlockState();

        // The start platform: a smooth stone drum with a chiseled ring, stone bricks beneath.
        double dp = Math.hypot(x + 0.5 - PLATFORM.x, z + 0.5 - PLATFORM.z);
        // The drum sits above the chasm floor at P - 1, so it must be handled before the y > h
        // void test.
        if (dp <= PLATFORM_R && y <= P && y > P - 6) {

            if (y == P) {
                // The ring is where dp is within 0.6 of radius 5.
                return Math.abs(dp - PLATFORM_R + 1.5) < 0.6
                        ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState()
                        : Blocks.SMOOTH_STONE.defaultBlockState();

            } return Blocks.STONE_BRICKS.defaultBlockState();
        }

        // Where the staircase crosses the chasm it becomes a two-block stone-brick bridge.
        int ph = pathHeight(x, z, r);
        // Inside the chasm the stair is above h, so the bridge also precedes the void test.
        if (ph != Integer.MIN_VALUE && inChasm(x, z) && (y == ph || y == ph - 1)) return Blocks.STONE_BRICKS.defaultBlockState();
        // Above the mass: void, except the chasm, which is open air up to just above the summit.
        if (y > h) return inChasm(x, z) && y < S + 2 ? Blocks.AIR.defaultBlockState() : null;

        // On the staircase: a gravel or tuff tread.
        boolean onPath = pathHeight(x, z, r) != Integer.MIN_VALUE && !inChasm(x, z);
        if (onPath) {

            if (y == h) return RealmNoise.hash(x, z, 44L) < 0.5 ? Blocks.GRAVEL.defaultBlockState() : Blocks.TUFF.defaultBlockState();

            // The top three layers stay solid under the tread; below them, air fills down to the
            // unjagged natural ground.
            if (y < h - 2) {
                // Leave air under the stair where it rises above the natural ground.
                int ground = Math.max(dunes(x, z), (int) Math.round(r <= PLATEAU_R ? S : S - (r - PLATEAU_R) * SLOPE));
                if (y > ground) return Blocks.AIR.defaultBlockState();
            }
        }

        // Gray stone strata; loose gravel and powder on the outer foothill surface.
        double n = RealmNoise.hash(x * 3 + y, z, 45L);
        if (y == h && r > 70.0) {

            return n < 0.55 ? Blocks.GRAVEL.defaultBlockState()
                    : n < 0.85 ? Blocks.LIGHT_GRAY_CONCRETE_POWDER.defaultBlockState()
                    : Blocks.ANDESITE.defaultBlockState();

        } else {

            return n < 0.45 ? Blocks.STONE.defaultBlockState()
                    : n < 0.7 ? Blocks.ANDESITE.defaultBlockState()
                    : n < 0.9 ? Blocks.TUFF.defaultBlockState()
                    : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        }
    }

    /** Twin lintel arches on the summit, on the -Z side. */
    public static final int[] ARCH_X = {-12, 12};
    public static final int ARCH_Z = -12;

    private static BlockState arch(int x, int y, int z) {
        // Cheap reject: outside this slab no arch block can exist.
        if (y < S + 1 || y > S + 14 || z < ARCH_Z - 2 || z > ARCH_Z + 2) return null;

        for (int ax : ARCH_X) {
            int dx = x - ax;
            if (Math.abs(dx) > 5) continue;

            int h = y - S;
            // Legs occupy |dx| 3 to 5, two blocks deep in z on either side for the first four
            // layers and one above.
            boolean leg = Math.abs(dx) >= 3 && Math.abs(dx) <= 5 && Math.abs(z - ARCH_Z) <= (h < 4 ? 2 : 1);
            // The lintel covers layers 10 to 13, one lower on the outermost columns.
            boolean lintel = h >= 10 && h <= 13 - (Math.abs(dx) == 5 ? 1 : 0) && Math.abs(z - ARCH_Z) <= 1;

            // About 8% of arch blocks are left out, depending on the hash.
            if ((leg || lintel) && RealmNoise.hash(x * 7 + y, z, 46L) > 0.08) {

                return RealmNoise.hash(x, y * 3 + z, 47L) < 0.6 ? Blocks.STONE.defaultBlockState() : Blocks.ANDESITE.defaultBlockState();
            }

        } return null;
    }

    /**
     * Only the chunk holding RED_SKULL spawns it, so the entity is created once.
     */
    @Override
    public void populate(WorldGenLevel level, ChunkPos chunk) {
        // The Red Skull stands on the summit.
        if (inChunk(chunk, RED_SKULL.x, RED_SKULL.z)) {

            NpcEntity skull = (NpcEntity) ModEntities.RED_SKULL.get().create(level.getLevel());
            // create may return null; then nothing is spawned.
            if (skull != null) {
                skull.moveTo(RED_SKULL.x, RED_SKULL.y, RED_SKULL.z, 90f, 0f);
                skull.setYHeadRot(90f);
                level.addFreshEntity(skull);
            }
        }
    }

    /** Spawn point of the Red Skull on the summit. */
    public static final Vec3 RED_SKULL = new Vec3(-3.5, S + 1, -4.5);
}
