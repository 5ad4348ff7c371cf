package com.melravex.world.realm;

import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Morag: a grey rock plateau hanging in the void, with the Temple of Morag on it. The temple's
 * hall runs north from its open front at z = 28; a wall at z = 57 closes the vault, whose door of
 * chiseled stone bricks {@link MoragVault} slides open when the lever beside it is pulled. The orb
 * rests on a pedestal in the vault. The hall's ceiling hangs at y 80..82 over air, so the collapse
 * can drop it.
 */
public class MoragRealm extends Realm {
    /** Top of the temple floor and of the ground around it. */
    public static final int FLOOR = 70;
    /** Lowest layer of the three-block ceiling. */
    public static final int CEILING = 80;
    public static final int ROOF = 83;
    /** The outer walls stand at x = ±WALL_X, z = FRONT and z = BACK. */
    public static final int WALL_X = 15;
    public static final int FRONT = 28;
    public static final int BACK = 70;
    /** The vault wall and its sliding door. */
    public static final int VAULT_Z = 57;

    /**
     * The lever on the hall side of the vault wall, just east of the door. It sits on the floor
     * row, so the collapse (which drops blocks hanging over air) leaves it in place.
     */
    public static final BlockPos LEVER = new BlockPos(4, 71, 56);
    /** Where the orb rests, over the pedestal block. */
    public static final BlockPos PEDESTAL = new BlockPos(0, 72, 64);

    // The plateau: the same box that a reset rebuilds.
    private static final int X0 = -63, X1 = 63, Z0 = -28, Z1 = 102;

    private static final BlockState BRICKS = Blocks.STONE_BRICKS.defaultBlockState();
    private static final BlockState CRACKED = Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
    private static final BlockState MOSSY = Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
    private static final BlockState PILLAR = Blocks.POLISHED_ANDESITE.defaultBlockState();
    private static final BlockState TILE = Blocks.SMOOTH_STONE.defaultBlockState();
    private static final BlockState LIGHT = Blocks.SEA_LANTERN.defaultBlockState();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    @Override
    public int minY() {
        return 40;
    }

    @Override
    public int maxY() {
        // The stepped roof tops out at y 90.
        return 96;
    }

    @Override
    public boolean touches(int chunkX, int chunkZ) {
        // Chunks x -4..3 and z -2..6 overlap the plateau.
        return chunkX * 16 <= X1 && chunkX * 16 + 15 >= X0 && chunkZ * 16 <= Z1 && chunkZ * 16 + 15 >= Z0;
    }

    @Override
    public BlockPos landing() {
        // On the open ground in front of the temple.
        return new BlockPos(0, ground(0, 8) + 1, 8);
    }

    /** Height of the ground's top block; flat at the floor around the temple. */
    private static int ground(int x, int z) {
        if (Math.abs(x) <= 22 && z >= 18 && z <= 78) return FLOOR;
        // Rolling ground from 68 to 72.
        return 68 + (int) Math.round(RealmNoise.fbm(x, z, 24.0, 3, 71L) * 4.0);
    }

    /** The plateau's underside, rising toward its edges so it ends in ragged cliffs. */
    private static int bottom(int x, int z) {
        int edge = Math.min(Math.min(x - X0, X1 - x), Math.min(z - Z0, Z1 - z));
        return 40 + Math.max(0, 24 - edge * 2) + (int) (RealmNoise.hash(x, z, 73L) * 3.0);
    }

    @Override
    public BlockState at(int x, int y, int z) {
        if (x < X0 || x > X1 || z < Z0 || z > Z1) return null;
        if (Math.abs(x) <= 17 && z >= 24 && z <= 72) {
            BlockState t = temple(x, y, z);
            if (t != null) return t;
        }
        int h = ground(x, z);
        if (y > h) return ruin(x, y, z, h);
        if (y < bottom(x, z)) return null;
        double n = RealmNoise.hash(x * 3 + y, z, 74L);
        if (y == h) {
            return n < 0.5 ? Blocks.GRAVEL.defaultBlockState()
                    : n < 0.8 ? Blocks.TUFF.defaultBlockState() : Blocks.STONE.defaultBlockState();
        }
        return y < 58 ? Blocks.DEEPSLATE.defaultBlockState()
                : n < 0.7 ? Blocks.STONE.defaultBlockState() : Blocks.ANDESITE.defaultBlockState();
    }

    /** Broken pillars scattered over the plateau, away from the temple and its forecourt. */
    private static BlockState ruin(int x, int y, int z, int h) {
        if (z < 40 && Math.abs(x) < 34) return null;
        int cx = Math.floorDiv(x, 11), cz = Math.floorDiv(z, 11);
        if (RealmNoise.hash(cx, cz, 75L) > 0.35) return null;
        // One 2x2 stump per chosen cell, 2 to 7 blocks tall.
        int px = cx * 11 + 4, pz = cz * 11 + 4;
        if (x < px || x > px + 1 || z < pz || z > pz + 1) return null;
        int tall = 2 + (int) (RealmNoise.hash(cx, cz, 76L) * 6.0);
        return y <= h + tall ? (RealmNoise.hash(x, y, 77L) < 0.4 ? MOSSY : CRACKED) : null;
    }

    /** The temple; null where the ground and the air around it take over. */
    private static BlockState temple(int x, int y, int z) {
        int ax = Math.abs(x);
        // The platform: floor tiles with a lit aisle, bricks beneath down into the ground.
        if (y <= FLOOR) {
            if (y < FLOOR - 4) return null;
            if (y < FLOOR) return BRICKS;
            // Floor lamps in two rows along the hall.
            if (ax == 5 && Math.floorMod(z, 6) == 3 && z > FRONT && z < BACK) return LIGHT;
            return TILE;
        }
        boolean body = ax <= WALL_X && z >= FRONT && z <= BACK;
        // The porch in front: columns under a flat roof.
        if (!body) {
            if (ax > WALL_X || z < 24 || z >= FRONT) return y <= ROOF ? AIR : null;
            if (y >= CEILING && y <= CEILING + 2) return BRICKS;
            if (y < CEILING && z == 25 && ax % 6 == 3) return PILLAR;
            return y < CEILING ? AIR : null;
        }
        // Roof: a flat layer, then a stepped pyramid up to y 90.
        if (y >= ROOF) {
            int k = y - ROOF;
            return ax <= WALL_X - 2 * k && z >= FRONT + 2 * k && z <= BACK - 2 * k
                    ? (k == 0 ? BRICKS : CRACKED) : null;
        }
        // The ceiling, three layers over the whole body.
        if (y >= CEILING) return RealmNoise.hash(x, y * 7 + z, 78L) < 0.25 ? CRACKED : BRICKS;
        // Outer walls, open at the front entrance (x -2..2, y 71..75).
        if (ax == WALL_X || z == FRONT || z == BACK) {
            if (z == FRONT && ax <= 2 && y <= FLOOR + 5) return AIR;
            return RealmNoise.hash(x * 5 + y, z, 79L) < 0.2 ? MOSSY : BRICKS;
        }
        // The vault wall with its door; the slide walls up x 3..7 from the bricks beside it.
        if (z == VAULT_Z) {
            if (ax <= 2 && y <= FLOOR + 5) return Blocks.CHISELED_STONE_BRICKS.defaultBlockState();
            return BRICKS;
        }
        if (x == LEVER.getX() && y == LEVER.getY() && z == LEVER.getZ()) {
            // The default lever hangs on a wall facing north, on the block south of it.
            return Blocks.LEVER.defaultBlockState();
        }
        if (x == PEDESTAL.getX() && z == PEDESTAL.getZ() && y == PEDESTAL.getY() - 1) {
            return Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState();
        }
        // Columns along the hall and the vault, floor to ceiling.
        if (ax == 9 && (z < VAULT_Z ? Math.floorMod(z - 33, 6) == 0 : z == 61 || z == 67)) return PILLAR;
        return AIR;
    }

    @Override
    public void populate(WorldGenLevel level, ChunkPos chunk) {
        // The orb is placed once; after it has been taken only a reset brings it back.
        if (inChunk(chunk, PEDESTAL.getX() + 0.5, PEDESTAL.getZ() + 0.5)) {
            ArtifactRegistry registry = ArtifactRegistry.get(level.getLevel());
            if (!registry.isPlaced("orb")) {
                level.addFreshEntity(ContainerEntity.spawn(level.getLevel(), ContainerKind.ORB,
                        Vec3.atCenterOf(PEDESTAL).subtract(0, 0.35, 0), true));
                registry.placed("orb", level.getLevel().dimension(), PEDESTAL);
            }
        }
    }
}
