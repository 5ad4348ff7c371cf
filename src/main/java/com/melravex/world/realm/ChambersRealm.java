package com.melravex.world.realm;

import com.melravex.chambers.ChamberEntity;
import com.melravex.chambers.MalekithEntity;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Gem Chambers: one round, sealed deepslate hall in the dark. At its centre the chamber
 * column stands in a ring of rune stones; its guardian, Malekith, walks the hall, and his fall
 * unseals the column that holds the Aether.
 */
public class ChambersRealm extends Realm {
    /** The floor layer, where the rune stones lie. */
    public static final int FLOOR = 65;
    /** Radius of the hall, measured from the column's centre at the origin corner. */
    public static final double R = 30.0;
    /** Lowest layer of the ceiling. */
    public static final int TOP = 90;
    /** The rune ring's inner and outer radius; the chamber relights runes within ±9. */
    public static final double RUNES_IN = 6.5, RUNES_OUT = 8.5;
    /** Where Malekith stands guard, facing the column. */
    public static final Vec3 MALEKITH = new Vec3(0.5, FLOOR + 1, 14.5);

    private static final BlockState TILES = Blocks.DEEPSLATE_TILES.defaultBlockState();
    private static final BlockState BRICKS = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
    private static final BlockState POLISHED = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
    private static final BlockState DARK = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
    private static final BlockState GLOW = Blocks.CRYING_OBSIDIAN.defaultBlockState();

    @Override
    public int minY() {
        return 56;
    }

    @Override
    public int maxY() {
        return TOP + 2;
    }

    @Override
    public boolean touches(int chunkX, int chunkZ) {
        // The hall and its wall fit within x and z -34..33, chunks -3..2.
        return chunkX * 16 <= 33 && chunkX * 16 + 15 >= -34 && chunkZ * 16 <= 33 && chunkZ * 16 + 15 >= -34;
    }

    @Override
    public BlockPos landing() {
        // On the floor toward -Z, well clear of the column.
        return new BlockPos(0, FLOOR + 1, -22);
    }

    @Override
    public BlockState at(int x, int y, int z) {
        // Block centres are measured from the origin corner, where the column's centre stands.
        double r = Math.hypot(x + 0.5, z + 0.5);
        if (r > R + 3.5 || y < minY() || y > maxY()) return null;
        // The closed column: barriers at x and z -2..1 from y 66 to 77, which ChamberEntity opens
        // and ChamberRenderer draws as stone.
        if (x >= -2 && x <= 1 && z >= -2 && z <= 1 && y > FLOOR && y <= FLOOR + 12) {
            return Blocks.BARRIER.defaultBlockState();
        }
        if (y < FLOOR) return y == FLOOR - 1 ? BRICKS : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        if (y == FLOOR) return floor(x, z, r);
        if (y >= TOP) return RealmNoise.hash(x, z, 81L) < 0.04 ? GLOW : POLISHED;
        if (r > R) {
            // The wall: ribs every 15 degrees, crying obsidian slits at eye height between them.
            double a = Math.toDegrees(Math.atan2(z + 0.5, x + 0.5));
            boolean rib = Math.abs(a - Math.round(a / 15.0) * 15.0) * Math.PI / 180.0 * r < 0.8;
            if (rib) return DARK;
            return y >= FLOOR + 3 && y <= FLOOR + 5 && Math.abs(a - Math.round(a / 15.0) * 15.0 - 7.5) < 1.0
                    ? GLOW : TILES;
        }
        return Blocks.AIR.defaultBlockState();
    }

    private static BlockState floor(int x, int z, double r) {
        // Under the column: chiseled plates.
        if (x >= -2 && x <= 1 && z >= -2 && z <= 1) return Blocks.CHISELED_DEEPSLATE.defaultBlockState();
        if (r >= RUNES_IN && r <= RUNES_OUT) return ModBlocks.RUNE_STONE.get().defaultBlockState();
        if (r > R) return BRICKS;
        // Eight dark spokes run from the rune ring to the wall.
        double a = Math.toDegrees(Math.atan2(z + 0.5, x + 0.5));
        if (r > RUNES_OUT && Math.abs(a - Math.round(a / 45.0) * 45.0) * Math.PI / 180.0 * r < 0.6) return DARK;
        return Math.floorMod(x + z, 2) == 0 ? TILES : POLISHED;
    }

    @Override
    public void populate(WorldGenLevel level, ChunkPos chunk) {
        // Both live in chunk (0, 0), and each is added only when none is there already, so a
        // rebuild after a reset brings back exactly one of each.
        AABB hall = new AABB(-R, FLOOR - 1, -R, R, TOP, R);
        if (inChunk(chunk, 0.0, 0.0)
                && level.getEntitiesOfClass(ChamberEntity.class, hall).isEmpty()) {
            level.addFreshEntity(ChamberEntity.create(level.getLevel()));
        }
        if (inChunk(chunk, MALEKITH.x, MALEKITH.z)
                && level.getEntitiesOfClass(MalekithEntity.class, hall).isEmpty()) {
            MalekithEntity guard = ModEntities.MALEKITH.get().create(level.getLevel());
            if (guard != null) {
                guard.moveTo(MALEKITH.x, MALEKITH.y, MALEKITH.z, 180, 0);
                guard.setYHeadRot(180);
                level.addFreshEntity(guard);
            }
        }
    }
}
