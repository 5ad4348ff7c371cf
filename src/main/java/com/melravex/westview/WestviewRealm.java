package com.melravex.westview;

import com.melravex.registry.ModEntities;
import com.melravex.world.realm.Realm;
import com.melravex.world.realm.RealmNoise;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Westview realm: a floating grass island with a small timbered house, a fenced yard, one
 * oak and a ring of floating shards around it. New worlds always land here.
 */
public class WestviewRealm extends Realm {
	/** Where the vision entity is placed, just in front of the house's centre. */
	public static final Vec3 VISION_HOME = new Vec3(0.5, 82, 2.5);
	/** Where the arena entity is placed. */
	public static final Vec3 CENTRE = new Vec3(0.5, 82, 0.5);

	/**
	 * TOP is the grass surface. R is the coastline radius before wobble. The house covers |x| <=
	 * HX and |z| <= HZ. Above WALL (TOP + 10) the roof takes over.
	 */
	public static final int TOP = 80;
	public static final double R = 26.0;
	public static final int HX = 6, HZ = 5, WALL = 90;

	private static final BlockState GRASS = Blocks.GRASS_BLOCK.defaultBlockState();
	private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
	private static final BlockState STONE = Blocks.STONE.defaultBlockState();
	private static final BlockState SIDING = Blocks.SMOOTH_QUARTZ.defaultBlockState(); // white walls
	private static final BlockState TRIM = Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(); // timber frame
	private static final BlockState ROOF = Blocks.DEEPSLATE_TILES.defaultBlockState();
	private static final BlockState FLOOR = Blocks.OAK_PLANKS.defaultBlockState();
	private static final BlockState GLASS = Blocks.GLASS.defaultBlockState();
	private static final BlockState CRACK = Blocks.RED_STAINED_GLASS.defaultBlockState();

	@Override public int minY() { return 40; }
	@Override public int maxY() { return 110; }

	@Override
	public boolean touches(int chunkX, int chunkZ) {
		// Tests each chunk's centre block on both axes. Chunk 4 has centre 72 and is in; chunk 5
		// has 88 and is out. So chunks -5..4 qualify, which covers the shard ring's outer radius
		// of R + 34 = 60.
		return Math.abs(chunkX * 16 + 8) < 80 && Math.abs(chunkZ * 16 + 8) < 80;
	}

	@Override public boolean alwaysLand() { return true; }
	/**
	 * (0, 81, -14) is on the stone path, five blocks out from the porch's front row at z = -8.
	 */
	@Override public BlockPos landing() { return new BlockPos(0, TOP + 1, -HZ - 9); }

	/** Edge radius for an angle: the island's lumpy coastline. */
	private static double edge(double x, double z) {
		double a = Math.atan2(z, x);
		// Five lobes. Before noise the radius swings between 0.72R and R, i.e. 18.72 to 26.
		return R * (0.86 + 0.14 * Math.sin(a * 5 + 1.1)) - RealmNoise.fbm(x, z, 7.0, 2, 61) * 5.0;
	}

	@Override
	public BlockState at(int x, int y, int z) {
		// Sampled at block centres, so blocks 0 and -1 lie at equal distance from the axis.
		double cx = x + 0.5, cz = z + 0.5;
		double r = Math.hypot(cx, cz);

		// The house wins over terrain, so its air carves through the ground and tree. Returning
		// null falls through to the island.
		BlockState house = house(x, y, z);
		if (house != null) return house;

		double e = edge(cx, cz);
		// The island body. Under y==TOP it is solid down to a noisy bottom that gets deeper
		// further in from the coastline, so it tapers at the rim.
		if (r <= e) {
			// Depth grows away from the rim. At the rim it is 4 plus noise; ten blocks inside it
			// is 4 + 13 = 17 plus noise.
			double depth = 4 + (e - r) * 1.3 + RealmNoise.fbm(x, z, 5.0, 2, 62) * 8.0;
			if (y == TOP) {
				// Thin red cracks in the ground, kept away from the middle.
				boolean crack = RealmNoise.ridge(x, z, 13.0, 63) > 0.965 && r > 9.0;
				if (crack) return CRACK;
				// A stone-brick path leading from the front door out toward -z.
				if (Math.abs(x) <= 1 && z < -HZ && z > -(double) R) return Blocks.STONE_BRICKS.defaultBlockState();
				return GRASS;
			}
			// The top two layers below the grass are dirt. Stone fills the rest down to TOP -
			// depth, exclusive.
			if (y < TOP && y > TOP - depth) return y > TOP - 3 ? DIRT : STONE;
			// Yard and tree only appear within the coastline.
			if (y == TOP + 1) return tree(x, y, z) != null ? tree(x, y, z) : yard(x, z, r);
			if (y > TOP + 1 && y <= TOP + 9) return tree(x, y, z);
			return null;
		}

		// Outside the coast: sparse floating shards.
		return shard(x, y, z, r);
	}

	private static BlockState yard(int x, int z, double r) {
		// A birch fence ring, with a gap where the path runs out toward -z.
		if (Math.abs(r - (R - 8)) < 0.5 && (Math.abs(x) > 1 || z >= 0)) return Blocks.BIRCH_FENCE.defaultBlockState();
		// Scatter of flowers inside the fence.
		double n = RealmNoise.hash(x, z, 64);
		if (r > 8 && r < R - 9 && n < 0.03) return n < 0.015 ? Blocks.POPPY.defaultBlockState() : Blocks.DANDELION.defaultBlockState();
		return null;
	}

	/** A single old oak as a landmark. */
	private static BlockState tree(int x, int y, int z) {
		int tx = 11, tz = -9;
		// h counts up from the grass. At h = 1 this is asked before yard(), so the trunk wins
		// there.
		int dx = x - tx, dz = z - tz, h = y - TOP;
		if (dx == 0 && dz == 0 && h <= 6) return Blocks.OAK_LOG.defaultBlockState();
		// Leaf ball of radius 3 centred at h = 6, cut to h 5..8.
		if (h >= 5 && h <= 8 && dx * dx + dz * dz + (h - 6) * (h - 6) <= 9)
			return Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
		return null;
	}

	private static BlockState house(int x, int y, int z) {
		int ax = Math.abs(x);
		// Porch: floor slab on the ground, then an open front under a roof slat.
		if (z >= -HZ - 3 && z < -HZ && ax <= 4) {
			if (y == TOP + 1) return FLOOR;
			if (ax == 4 && y >= TOP + 2 && y <= TOP + 4) return Blocks.BIRCH_FENCE.defaultBlockState();
			if (y == TOP + 5) return Blocks.DARK_OAK_SLAB.defaultBlockState();
			// Clears terrain and tree blocks from the open porch.
			if (y > TOP + 1 && y < TOP + 5) return Blocks.AIR.defaultBlockState();
		}
		if (ax <= HX && Math.abs(z) <= HZ) {
			// Floor slab (with a stone pad under it, so it never floats on the slope).
			if (y == TOP || y == TOP + 1) return y == TOP ? STONE : FLOOR;
			// White walls with timber corner posts, glass windows and an upper floor.
			if (y > WALL) return roof(x, y, z);
			// Null lets the island body fill in below the pad.
			if (y < TOP) return null;
			boolean wall = ax == HX || Math.abs(z) == HZ;
			// The upper floor at h = 6 has an opening over x = 5, z = -3..0 for the stair.
			if (y == TOP + 6) return wall ? TRIM : (x == HX - 1 && z >= -3 && z <= 0 ? Blocks.AIR.defaultBlockState() : FLOOR);
			if (wall) {
				if ((ax == HX) && Math.abs(z) == HZ) return TRIM; // corner posts
				int h = y - TOP;
				// One-wide, three-tall doorway on the centre column, flanked by siding.
				if (z == -HZ && ax <= 1 && h >= 2 && h <= 4) return ax == 0 && h <= 4 ? Blocks.AIR.defaultBlockState() : SIDING; // door
				// Windows at h 3-4 and 8-9: on the front and back walls at |x| 3..4, on the side
				// walls at |z| 2..3.
				boolean sill = (h == 3 || h == 4 || h == 8 || h == 9) && ((ax >= 3 && ax <= 4) || (Math.abs(z) >= 2 && Math.abs(z) <= 3 && ax == HX));
				return sill ? GLASS : SIDING;
			}
			// Interior furnishing.
			int h = y - TOP;
			if (h == 2) {
				if (z == HZ - 1 && ax <= 2) return Blocks.RED_WOOL.defaultBlockState();              // bed foot
				if (z == -HZ + 3 && ax <= 1) return Blocks.BLACK_CONCRETE.defaultBlockState();       // writing desk
				if (x == -HX + 2 && z == HZ - 2) return Blocks.LANTERN.defaultBlockState();
				if (x == HX - 1 && z >= -3 && z <= 0) return Blocks.OAK_PLANKS.defaultBlockState(); // small shelf stair
			}
			if (h == 3 && z == -HZ + 3 && x == 0) return Blocks.GRAY_CONCRETE.defaultBlockState();    // the ink
			// Together with the h = 2 row, this climbs toward -z. z = -1 reaches h 3, z = -2
			// reaches h 4, z = -3 reaches h 5, just under the opening at h 6.
			if (x == HX - 1 && h >= 3 && h <= 5 && z >= -3 && z <= 0 && h - 2 <= -z)               // stair up to the shelf
				return Blocks.OAK_PLANKS.defaultBlockState();
			if (h == 7 && x == -HX + 2 && z == HZ - 2) return Blocks.LANTERN.defaultBlockState();
			// Hollows out anything island or tree would put inside.
			return Blocks.AIR.defaultBlockState(); // headroom
		}
		// Eaves: the roof overhangs the walls by one block.
		if (ax <= HX + 1 && Math.abs(z) <= HZ + 1 && y > WALL) return roof(x, y, z);
		return null;
	}

	// Pitched roof: the eaves sit just above WALL and each layer steps one block in along z.
	private static BlockState roof(int x, int y, int z) {
		int k = y - WALL; // 1 at the eaves, counting up
		// y = 91 gives span 6, the eave row at |z| = 6. y = 97 gives span 0, the ridge. From y =
		// 98 on, span is negative and nothing is placed.
		int span = HZ + 1 - (k - 1);
		if (span < 0) return null;
		int az = Math.abs(z);
		if (az == span) return ROOF;
		if (az < span) {
			int ax = Math.abs(x);
			// The gable ends are siding at |x| >= HX, which includes the eave column at 7.
			return ax >= HX ? SIDING : Blocks.AIR.defaultBlockState(); // gable wall, attic air
		}
		return null;
	}

	/** Floating shards in an annulus around the island, at most one per 11x11 cell. */
	private static BlockState shard(int x, int y, int z, double r) {
		// Shards occupy the ring from r = 30 to r = 60 only.
		if (r < R + 4 || r > R + 34) return null;
		int cellX = Math.floorDiv(x, 11), cellZ = Math.floorDiv(z, 11);
		double h = RealmNoise.hash(cellX, cellZ, 65);
		// About 45% of cells get a shard, for hash values spread over 0..1.
		if (h > 0.45) return null;
		// The centre is jittered up to 2.5 blocks each way from the cell centre.
		double sx = cellX * 11 + 5.5 + (RealmNoise.hash(cellX, cellZ, 66) - 0.5) * 5;
		double sz = cellZ * 11 + 5.5 + (RealmNoise.hash(cellX, cellZ, 67) - 0.5) * 5;
		// Centre height ranges from 74 to 96, with size 1.2 to 3.6.
		double sy = TOP - 6 + RealmNoise.hash(cellX, cellZ, 68) * 22;
		double size = 1.2 + RealmNoise.hash(cellX, cellZ, 69) * 2.4;
		// The vertical term is weighted by 1.6, so shards are squashed to about 0.79 of their
		// width.
		double d = Math.sqrt((x + 0.5 - sx) * (x + 0.5 - sx) + (y + 0.5 - sy) * (y + 0.5 - sy) * 1.6
				+ (z + 0.5 - sz) * (z + 0.5 - sz));
		if (d > size) return null;
		if (h < 0.08) return y + 0.5 > sy ? SIDING : TRIM; // house debris
		// Grass cap on the top half above the centre, dirt to the centre, stone below.
		return y + 0.5 > sy + size * 0.5 ? GRASS : (y + 0.5 > sy ? DIRT : STONE);
	}

	@Override
	public void populate(WorldGenLevel level, ChunkPos chunk) {
		// Each entity is added only by the chunk that contains its point. Both points fall in
		// chunk (0, 0).
		if (inChunk(chunk, CENTRE.x, CENTRE.z)) {
			WestviewArena arena = new WestviewArena((EntityType) ModEntities.WESTVIEW_ARENA.get(), level.getLevel());
			arena.moveTo(CENTRE.x, CENTRE.y, CENTRE.z, 0, 0);
			level.addFreshEntity(arena);
		}
		if (inChunk(chunk, VISION_HOME.x, VISION_HOME.z)) {
			level.addFreshEntity(VisionEntity.atHome(level.getLevel()));
		}
	}
}
