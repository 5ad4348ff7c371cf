package com.melravex.sanctum;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

/**
 * Block layout of the sanctum: a walled nave with an open atrium, balconies, a slate
 * roof with a rose window in the front gable, and a deck on top. All geometry is
 * relative to the origin.
 */
public final class SanctumLayout {
    private SanctumLayout() {}

    public static final int HX = 17, Z0 = 0, Z1 = 30, CORNICE = 25, DECK = 35;
    public static final int F2 = 8, F3 = 15, F4 = 22, AX = 9, AZ0 = 6, AZ1 = 24;
    public static final int WIN_Y = 30;
    public static final double WIN_R = 4.6;
    public static final BlockPos ARENA = new BlockPos(0, 1, 12);
    public static final BlockPos HOME = new BlockPos(0, 1, 15);

    /**
     * Bounds of everything at() can write: x -21..21, z -9..32 (the terrain clearing reaches z =
     * AZ0 - 15 = -9), y 0..42, the same 42 above which at() returns null.
     */
    public static final int MIN_X = -HX - 4, MAX_X = HX + 4, MIN_Z = -8 - 1, MAX_Z = Z1 + 2, MAX_Y = DECK + 7;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE_BRICKS.defaultBlockState();
    private static final BlockState SMOOTH = Blocks.SMOOTH_STONE.defaultBlockState();
    private static final BlockState ANDESITE = Blocks.POLISHED_ANDESITE.defaultBlockState();
    private static final BlockState BRICK = Blocks.BRICKS.defaultBlockState();
    private static final BlockState SLATE = Blocks.DEEPSLATE_TILES.defaultBlockState();
    private static final BlockState COPPER = Blocks.OXIDIZED_CUT_COPPER.defaultBlockState();
    private static final BlockState DARK = Blocks.DARK_OAK_PLANKS.defaultBlockState();
    private static final BlockState SPRUCE = Blocks.SPRUCE_PLANKS.defaultBlockState();
    private static final BlockState PILLAR = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
    private static final BlockState GLASS = Blocks.GLASS.defaultBlockState();
    private static final BlockState BOOKS = Blocks.BOOKSHELF.defaultBlockState();
    private static final BlockState GOLD = Blocks.GOLD_BLOCK.defaultBlockState();
    private static final BlockState BLACK = Blocks.POLISHED_BLACKSTONE.defaultBlockState();

    public static BlockPos world(BlockPos origin, BlockPos local) { return origin.offset(local); }

    public static Vec3 worldCentre(BlockPos origin, BlockPos local) {
        // Centre of the block's bottom face: x + 0.5, y, z + 0.5.
        return Vec3.atBottomCenterOf(origin.offset(local));
    }

    /**
     * Inclusive box from the origin's level upward, so the stone fill under the footprint lies
     * below it.
     */
    public static BoundingBox box(BlockPos o) {
        return new BoundingBox(o.getX() + MIN_X, o.getY(), o.getZ() + MIN_Z,
                o.getX() + MAX_X, o.getY() + MAX_Y, o.getZ() + MAX_Z);
    }

    /**
     * Writes the part of the sanctum inside {@code clip}, sending changes to clients
     * without neighbour updates.
     */
    public static void build(LevelAccessor level, BlockPos origin, BoundingBox clip) {
        BoundingBox box = box(origin);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Intersection of clip and the layout box; when they do not overlap, a lower bound exceeds
        // its upper bound and the loops do nothing.
        int x0 = Math.max(clip.minX(), box.minX()), x1 = Math.min(clip.maxX(), box.maxX());
        int z0 = Math.max(clip.minZ(), box.minZ()), z1 = Math.min(clip.maxZ(), box.maxZ());
        int y0 = Math.max(clip.minY(), box.minY()), y1 = Math.min(clip.maxY(), box.maxY());
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            int lx = x - origin.getX(), lz = z - origin.getZ();
            for (int y = y0; y <= y1; y++) {
                // Layout coordinates are relative to the origin; a null from at() leaves the
                // existing block in place.
                BlockState s = at(lx, y - origin.getY(), lz);
                if (s != null) level.setBlock(p.set(x, y, z), s, Block.UPDATE_CLIENTS);
            }
            // Under the building and the plaza, fill the gap below with stone until
            // solid ground is reached, at most 23 blocks down.
            if (!footprint(lx, lz) && !plaza(lx, lz)) continue;
            // Only x and z are clipped here: the fill column runs below clip.minY, and it stops at
            // the build floor.
            for (int y = origin.getY() - 1; y > origin.getY() - 24 && y >= level.getMinBuildHeight(); y--) {
                BlockState below = level.getBlockState(p.set(x, y, z));
                // Water counts as a gap and is replaced; the first other solid block ends the
                // fill.
                if (below.isSolid() && !below.is(Blocks.WATER)) break;
                // p still holds the position read just above.
                level.setBlock(p, STONE, Block.UPDATE_CLIENTS);
            }
        }
    }

    /** The footprint of the building itself. */
    static boolean footprint(int x, int z) {
        // x -17..17, z 0..30, walls included.
        return Math.abs(x) <= HX && z >= Z0 && z <= Z1;
    }

    /** The paved plaza in front of the building. */
    static boolean plaza(int x, int z) {
        // x -20..20, z -8..-1, directly in front of the front wall at z = 0.
        return Math.abs(x) <= AX + 11 && z >= AZ0 - 14 && z < Z0;
    }

    /** Roof inset at a height: zero up to the cornice, then one more every two levels, at most five. */
    static int inset(int y) {
        // For example, y = 26 or 27 gives 1, y = 28 gives 2, and y = 34 and above stay at 5.
        return y <= CORNICE ? 0 : Math.min(5, (y - CORNICE + 1) / 2);
    }

    // ---- windows ---------------------------------------------------------------
    /** Whether the front or back wall has a window column at {@code ax}. */
    private static boolean frontWindow(int ax, boolean ground) {
        // Three window pairs each side, plus a centre window above the ground floor.
        return ax == 5 || ax == 6 || ax == 10 || ax == 11
                || ax == 14 || ax == 15 || (!ground && ax <= 1);
    }

    /**
     * Columns z = 4, 5, 9, 10, 14, 15, 19, 20, 24 and 25 on each side.
     */
    private static boolean sideWindow(int z) {
        // Windows two blocks wide, repeating every five blocks along the side.
        int m = Math.floorMod(z - 4, 5);
        return z >= 3 && z <= 27 && (m == 0 || m == 1);
    }

    /**
     * One band of four rows per storey, each ending just below the lintel courses at 6, 14 and 21.
     */
    private static boolean windowRow(int y) {
        return (y >= 2 && y <= 5) || (y >= 10 && y <= 13) || (y >= 17 && y <= 20);
    }

    // ---- composition -----------------------------------------------------------
    /** Null means leave the terrain untouched. */
    public static BlockState at(int x, int y, int z) {
        int ax = Math.abs(x);
        if (y < 0 || y > 42) return null;
        if (!footprint(x, z)) return outside(x, y, z, ax);

        // The whole footprint at y = 0 is floor, including the wall line.
        if (y == 0) return groundFloor(x, z);
        if (y <= CORNICE) {
            boolean wall = ax == HX || z == Z0 || z == Z1;
            return wall ? wall(x, y, z, ax) : interior(x, y, z, ax);
        }
        return roof(x, y, z, ax);
    }

    private static BlockState outside(int x, int y, int z, int ax) {
        // A slab ledge around the building at cornice height.
        if (y == CORNICE && ax <= HX + 1 && z >= Z0 - 1 && z <= Z1 + 1) {
            // Checked before the plaza, so the ledge also crosses the plaza's back row at z = -1.
            return Blocks.SMOOTH_STONE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP);
        }
        // The plaza: andesite paving with a polished grid and a stone path down the middle.
        if (plaza(x, z)) {
            if (y == 0) {
                if (z == AZ0 - 14) return SMOOTH;          // the outer edge
                if (ax <= 2) return STONE;                // the central path
                // Polished andesite on every fourth x and z, plain andesite between.
                return Math.floorMod(x, 4) == 0 || Math.floorMod(z, 4) == 0
                        ? ANDESITE : Blocks.ANDESITE.defaultBlockState();
            }
            // Lantern posts on the plaza.
            if ((ax == AX || ax == AX + 8) && z == AZ0 - 12) {
                // Four posts at x = ±9 and ±17, z = -6: a wall base, three fence blocks and a
                // lantern on top at y = 5.
                if (y <= 4) return y == 1 ? Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState()
                        : Blocks.DARK_OAK_FENCE.defaultBlockState();
                if (y == 5) return Blocks.LANTERN.defaultBlockState();
            }
            // Clear everything above the plaza.
            return y <= DECK + 5 ? AIR : null;
        }
        // Clear the terrain around the building.
        return y <= DECK + 5 && ax <= AX + 11 && z >= AZ0 - 15 && z <= Z1 + 2 && y > 0 ? AIR : null;
    }

    private static BlockState wall(int x, int y, int z, int ax) {
        boolean front = z == Z0, back = z == Z1;
        boolean side = ax == HX;
        // Corners are two blocks deep each way: the sides at z 0, 1, 29, 30, and the front and
        // back at |x| 16, 17.
        boolean corner = side && (z <= Z0 + 1 || z >= Z1 - 1) || (front || back) && ax >= HX - 1;
        if (corner && y < CORNICE) return (y % 2 == 0) ? STONE : SMOOTH;
        if (y == CORNICE) return STONE; // the projecting course the roof rests on
        // The front doorcase: an opening, a lintel and two flanking pillars.
        // The opening spans x = -2..2.
        if (front && y <= F2 - 1) {
            // The doorway is five wide and five high (y 1..5); y = 0 is handled as floor before
            // this.
            if (ax <= 2 && y <= F2 - 3) return AIR;                        // the doorway
            if (ax <= 2 && y == F2 - 2) return x == 0 ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState()
                    : STONE;                                              // lintel course
            // Pillars at |x| = 3 run y 1..7; at |x| <= 2, y = 7 falls through to the smooth course
            // below.
            if (ax == 3) return Blocks.QUARTZ_PILLAR.defaultBlockState();  // the pillars
        }

        // Openings and rhythm.
        boolean ground = y <= F2 - 1;
        // The front and back walls use frontWindow columns, the side walls sideWindow columns.
        boolean opening = windowRow(y) && (front || back ? frontWindow(ax, ground) : sideWindow(z));
        if (opening) return GLASS;

        // Window lintels, and masonry variation band by band.
        if (((y == 6 || y == 14 || y == 21) && (front || back ? frontWindow(ax, ground) : sideWindow(z)))) {
            // Rows 6, 14 and 21 sit directly above the three window bands.
            return ground ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState() : STONE;
        }

        // Ground storey y 1..7: andesite between smooth courses at y = 1 and y = 7.
        if (ground) return (y == F2 - 1 || y == 1) ? SMOOTH : ANDESITE;
        if (y == F2 || y == F3 || y == CORNICE - 1) return SMOOTH;                              // string courses
        // Smooth sills under the upper-floor windows.
        if (y == F2 + 1 || y == F3 + 1) {
            // Sills at y 9 and 16, one row under the upper bands; the centre front column counts
            // here too.
            boolean arch = (front || back) ? frontWindow(ax, false) : sideWindow(z);
            if (arch) return Blocks.SMOOTH_STONE.defaultBlockState();
        }
        return BRICK;
    }

    private static boolean atrium(int x, int z) {
        // x -9..9, z 6..24, centred on (0, 15).
        return Math.abs(x) <= AX && z >= AZ0 && z <= AZ1;
    }

    /** The grand stair at the back of the atrium. Returns null outside it. */
    private static BlockState grandStair(int x, int y, int z) {
        if (Math.abs(x) > 3 || z < 17 || z > 24) return null;
        // z = 17 gives a step at y = 1 and z = 24 one at y = 8 = F2, landing on the second floor.
        int s = z - 16; // 1..8 steps
        if (y == s) return Blocks.DARK_OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH);
        // Solid below each step, with stripped logs as stringers on |x| = 3 and a fence rail one
        // block above them.
        if (y < s) return Math.abs(x) == 3 ? Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState() : DARK;
        if (y == s + 1 && Math.abs(x) == 3) return fence(Direction.NORTH, Direction.SOUTH);
        return null;
    }

    /** Side flights: east from the second floor to the third, west from the third to the fourth. */
    private static BlockState sideStair(int x, int y, int z) {
        // The east flight covers x 11..13 from F2 to F3, the west flight x -13..-11 from F3 to F4,
        // both along z 9..16.
        boolean east = x >= AX + 2 && x <= AX + 4;
        boolean west = x <= -(AX + 2) && x >= -(AX + 4);
        if ((!east && !west) || z < AZ0 + 3 || z > AZ0 + 10) return null;
        int base = east ? F2 : F3, top = east ? F3 : F4;
        if (y <= base || y > top) return null;
        if (z == AZ0 + 3) return null; // the landing at the foot
        // z = 10 gives base + 1 and z = 16 gives base + 7 = top, so seven steps climb the seven
        // levels between floors.
        int s = base + (z - (AZ0 + 3));
        if (y == s) return Blocks.DARK_OAK_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH);
        if (y < s) return DARK;
        // interior() checks stairs first, so this air cuts the opening in the balcony floor
        // overhead.
        return AIR; // headroom to the next floor
    }

    private static BlockState fence(Direction a, Direction b) {
        BlockState f = Blocks.DARK_OAK_FENCE.defaultBlockState();
        // Connections are written into the state rather than taken from neighbours, since each
        // block is chosen from its position alone. Any direction other than north, south or east
        // sets west.
        for (Direction d : new Direction[]{a, b}) {
            f = f.setValue(d == Direction.NORTH ? net.minecraft.world.level.block.CrossCollisionBlock.NORTH
                    : d == Direction.SOUTH ? net.minecraft.world.level.block.CrossCollisionBlock.SOUTH
                    : d == Direction.EAST ? net.minecraft.world.level.block.CrossCollisionBlock.EAST
                    : net.minecraft.world.level.block.CrossCollisionBlock.WEST, true);
        }
        return f;
    }

    private static BlockState groundFloor(int x, int z) {
        if (z == Z0 || z == Z1 || Math.abs(x) == HX) return STONE;
        // The atrium floor: a black ring and diamond, a gold ring and centre, and
        // diorite inside; checkered planks elsewhere.
        if (atrium(x, z)) {
            double d = Math.hypot(x, z - 15);
            int diamond = Math.abs(x) + Math.abs(z - 15);
            // The black ring and diamond are tested before gold, so where they cross the gold ring
            // the block is black; (3, 17) lies on both.
            if (Math.abs(d - 7) < 0.5 || diamond == 5) return BLACK;
            // d < 0.8 holds only at (0, 15) itself.
            if (Math.abs(d - 3.6) < 0.45 || d < 0.8) return GOLD;
            // Corners of the atrium rectangle beyond radius 7.5 fall through to the checkered
            // planks.
            if (d < 7.5) return Blocks.POLISHED_DIORITE.defaultBlockState();
        }
        return Math.floorMod(x + z, 2) == 0 ? DARK : SPRUCE;
    }

    private static BlockState interior(int x, int y, int z, int ax) {
        // The grand stair up from the atrium floor.
        BlockState s = grandStair(x, y, z);
        if (s != null) return s;
        // Side flights between the balcony floors.
        s = sideStair(x, y, z);
        if (s != null) return s;

        // A carpet in from the door, and pillars at the balcony corners and sides.
        boolean open = atrium(x, z);
        // Hall carpet at z 1..5 from the door to the atrium edge; atriumSpace continues it.
        if (y == 1 && ax <= 1 && z < AZ0) return Blocks.RED_CARPET.defaultBlockState();
        // Pillars at x = ±10 on z 5, 15 and 25, up to y 21; they take the railing corners.
        if (ax == AX + 1 && (z == AZ0 - 1 || z == AZ1 + 1 || z == 15) && y < F4) return PILLAR;

        // ---- Ceiling: stained glass over the centre, a grid over the atrium.
        if (y == F4) {
            if (open) {
                double d = Math.hypot(x, z - 15);
                // Skylight within radius 3.5 of the centre, above the central chain.
                if (d < 3.5) return Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState();
                // Polished deepslate wherever x or z is a multiple of 3.
                return Math.floorMod(x, 3) != 0 && Math.floorMod(z, 3) != 0
                        ? DARK : PILLAR;
            }
            return DARK;
        }
        // Balcony floors outside the atrium.
        if (!open && (y == F2 || y == F3)) return DARK;
        // The open atrium below the ceiling.
        if (open && y < F4) return atriumSpace(x, y, z);
        // Fence railings around the atrium on the balcony floors.
        if (y == F2 + 1 || y == F3 + 1) {
            if (railing(x, z)) {
                // A gap where the grand stair arrives.
                if (y == F2 + 1 && z == AZ1 + 1 && ax <= 3) return AIR;
                // Rails along x = ±10 run north-south; those along z = 5 and 25 run east-west.
                return ax == AX + 1 ? fence(Direction.NORTH, Direction.SOUTH)
                        : fence(Direction.EAST, Direction.WEST);
            }
        }
        // Bookshelves along the inner walls, clear of windows and the side stairs.
        if ((ax == HX - 1 || z == Z1 - 1) && y > F2 - 0 && y < F4 && y != F3 && y != F3 - 1 && y != F4 - 1) {
            // Shelves fill y 9..13 and 16..20 on the inner walls; rows 14 and 21 are left for
            // hanging lanterns, and 15 is floor.
            boolean window = ax == HX - 1 ? sideWindow(z) : frontWindow(ax, false);
            // Window columns stay clear on every row, and z 9..16 of the side walls is skipped.
            if (!window && !(ax == HX - 1 && z >= AZ0 + 3 && z <= AZ0 + 10)) return BOOKS;
        }
        // Hanging lanterns under the floors.
        if ((y == F2 - 1 || y == F3 - 1 || y == F4 - 1) && !open) {
            // One row under each floor: along |x| = 13 at z 3, 9, 15, 21, 27, and along z 3 and 27
            // at x 0, ±6, ±12.
            if ((ax == HX - 4 && Math.floorMod(z, 6) == 3) || ((z == Z0 + 3 || z == Z1 - 3) && Math.floorMod(x, 6) == 0)) {
                return Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
            }
        }

        // Relics on pedestals along the side aisles.
        if (y <= 2 && ax == HX - 3 && (z == AZ0 + 2 || z == AZ0 + 6 || z == AZ0 + 12 || z == AZ0 + 16)) {
            // Pedestals at |x| = 14, z 8, 12, 18, 22: chiseled brick at y = 1, the relic at y = 2.
            return y == 1 ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState() : relic(x, z);
        }

        // Attic between the ceiling and the cornice.
        if (y > F4 && y <= CORNICE) return attic(x, y, z, ax);
        return AIR;
    }

    /** The balcony railing around the atrium. */
    private static boolean railing(int x, int z) {
        int ax = Math.abs(x);
        return (ax == AX + 1 && z >= AZ0 - 1 && z <= AZ1 + 1)
                || ((z == AZ0 - 1 || z == AZ1 + 1) && ax <= AX + 1);
    }

    /** The relic block for a pedestal, chosen by position. */
    private static BlockState relic(int x, int z) {
        // x is signed, so mirrored pedestals can differ: (14, 8) gives 38 mod 5 = 3, an enchanting
        // table, while (-14, 8) gives 10 mod 5 = 0, an amethyst cluster.
        return switch (Math.floorMod(x + z * 3, 5)) {
            case 0 -> Blocks.AMETHYST_CLUSTER.defaultBlockState();
            case 1 -> Blocks.SKELETON_SKULL.defaultBlockState();
            case 2 -> Blocks.LODESTONE.defaultBlockState();
            case 3 -> Blocks.ENCHANTING_TABLE.defaultBlockState();
            default -> Blocks.RESPAWN_ANCHOR.defaultBlockState();
        };
    }

    /** The open atrium: air, with the carpet and hanging lanterns. */
    private static BlockState atriumSpace(int x, int y, int z) {
        int ax = Math.abs(x);
        if (y == 1 && ax <= 1 && z < 17) {
            // Only on the door side beyond radius 7.6, so the carpet covers z 6..7 and stops at
            // the black ring.
            if (Math.hypot(x, z - 15) > 7.6) return Blocks.RED_CARPET.defaultBlockState();
        }
        if (x == 0 && z == 15) {                                                             // Central chain.
            // Chain from y 16 to 21 under the skylight, with the lantern at y 15.
            if (y > F4 - 7) return Blocks.CHAIN.defaultBlockState();
            if (y == F4 - 7) return Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
        }
        if (ax == AX - 4 && (z == 9 || z == 21)) {                                             // Side lanterns.
            // Chains at y 18..21 and lanterns at y 17 above x = ±5, z 9 and 21.
            if (y > F4 - 5) return Blocks.CHAIN.defaultBlockState();
            if (y == F4 - 5) return Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
        }
        return AIR;
    }

    private static BlockState attic(int x, int y, int z, int ax) {
        // A single shelf row at y = 23 along the inner walls.
        if (y == F4 + 1 && (ax == HX - 1 || z == Z1 - 1)) {
            if (!(ax == HX - 1 && sideWindow(z))) return BOOKS;
        }
        return AIR;
    }

    private static boolean hull(int x, int z, int ins) {
        int ax = Math.abs(x);
        // The middle strip |x| <= 7 keeps z from 0 at every inset, so the front gable stays flush
        // with the front wall while the rest of the roof steps back.
        return ax <= HX - ins && z <= Z1 - ins && z >= Z0 + (ax <= 7 ? 0 : ins);
    }

    private static boolean inner(int x, int z, int ins) {
        int ax = Math.abs(x);
        // One block inside hull. The cut-off of 6 rather than 7 leaves |x| = 7 as shell, walling
        // the sides of the front strip.
        return ax < HX - ins && z < Z1 - ins && z > Z0 + (ax <= 6 ? 0 : ins);
    }

    private static BlockState roof(int x, int y, int z, int ax) {
        BlockState chimney = chimney(x, y, z);
        if (chimney != null) return chimney;

        // Gable and rose window on the front face.
        if (z == Z0 && ax <= 6 && y < DECK) return gable(x, y);
        // A stepped bell gable above the front gable.
        if (z == Z0 && y >= DECK && y <= DECK + 3 && ax <= 6 - (y - DECK) * 2 + (y == DECK ? 0 : 1)) {
            // Widths by row: |x| <= 6 at y 35, 5 at 36, 3 at 37 and 1 at 38; the top row and the
            // centre of y 37 are chiseled.
            return (y == DECK + 3 || (ax == 0 && y == DECK + 2)) ? Blocks.CHISELED_STONE_BRICKS.defaultBlockState() : STONE;
        }

        if (y == DECK) {
            // The deck spans hull(5): |x| <= 12, z 5..25, reaching z = 0 where |x| <= 7.
            if (!hull(x, z, 5) && (ax > 7 || z < Z0 || z > Z0 + 5)) return null;
            // Copper on the outer ring of the deck, polished deepslate within; |x| = 12 is copper,
            // (11, 10) is not.
            boolean rim = !hull(x, z, 6) && (ax > 6 || z > Z0 + 5);
            return rim ? COPPER : PILLAR;
        }
        // Above the deck only the chimneys and the bell gable exist, both handled above.
        if (y > DECK) return null;

        int ins = inset(y);
        if (!hull(x, z, ins)) return null;

        // Hollow inside; a copper eaves course, dormer windows and their copper lintels.
        if (inner(x, z, ins)) return AIR;
        // y = 26, the first roof row, is all copper.
        if (y == CORNICE + 1) return COPPER;
        boolean dormerRow = y >= CORNICE + 3 && y <= CORNICE + 5;
        boolean frontFace = z == Z0 + ins && ax > 7;
        boolean sideFace = ax == HX - ins;
        // Dormer rows are y 28..30, and front dormers skip the gable strip |x| <= 7. At y = 28
        // (inset 2) the back face is z = 28, with glass at |x| = 1, 6, 11.
        if (dormerRow && (frontFace || z == Z1 - ins) && Math.floorMod(ax, 5) == 1) return GLASS;
        // Side dormers at z 3, 9, 15, 21, 27 on the face |x| = 17 - inset.
        if (dormerRow && sideFace && Math.floorMod(z - 3, 6) == 0) return GLASS;
        // y = 31 caps the dormer columns with copper.
        if (y == DECK - 4 && (((frontFace || z == Z1 - ins) && Math.floorMod(ax, 5) == 1)
                || (sideFace && Math.floorMod(z - 3, 6) == 0))) return COPPER;
        return SLATE;
    }

    private static BlockState gable(int x, int y) {
        // Distance from the window centre (0, 30) in the plane of the gable.
        double rr = Math.hypot(x, y - WIN_Y);
        if (rr <= WIN_R) {
            // The rose window: a hub, eight spokes and a ring of dark oak in light blue glass.
            double a = Math.toDegrees(Math.atan2(y - WIN_Y, x));
            // Within 8 degrees of a multiple of 45 gives eight spokes; rr < 1.1 is the hub and
            // 2.35..3.05 the ring.
            boolean spoke = Math.abs(a - Math.round(a / 45.0) * 45.0) < 8 || rr < 1.1 || Math.abs(rr - 2.7) < 0.35;
            return spoke ? Blocks.DARK_OAK_PLANKS.defaultBlockState()
                    : Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState();
        }
        // A polished deepslate frame out to radius 5.8.
        if (rr <= WIN_R + 1.2) return PILLAR;
        // Banded pilasters at the gable edges.
        if (Math.abs(x) == 6) return (y % 2 == 0) ? STONE : SMOOTH;
        // The same copper course as the roof eaves at y = 26.
        if (y == CORNICE + 1) return COPPER;
        return STONE;
    }

    private static BlockState chimney(int x, int y, int z) {
        int ax = Math.abs(x);
        // Four 2x2 stacks at |x| 10..11, z 7..8 and 23..24, rising y 36..40 with a stone cap.
        if ((ax != 10 && ax != 11) || (z != 7 && z != 8 && z != 23 && z != 24)) return null;
        if (y <= DECK || y > DECK + 5) return null;
        return y == DECK + 5 ? STONE : BRICK;
    }

    public static boolean indoors(int x, int y, int z) {
        // Strictly inside the walls and below the deck: |x| <= 16, z 1..29, y 1..34.
        return Math.abs(x) < HX && z > Z0 && z < Z1 && y >= 1 && y < DECK;
    }

    public static Vec3 arena(BlockPos origin) { return Vec3.atBottomCenterOf(origin.offset(ARENA)); }
}
