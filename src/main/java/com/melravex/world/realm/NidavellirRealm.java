/*
 * Builds the Nidavellir realm as a pure function of block coordinates: at() tries the star sphere,
 * then two perpendicular gimbal rings, and only then narrows to the hall annulus between RI and
 * RO, where chutes, floor, foundation, ring stand, pedestal and walls are tested in order and the
 * first match wins. touches() keeps chunks near enough to the origin to hold any of it, and
 * populate() adds the forge and Eitri when the chunk holding each spot is generated or rebuilt.
 */
package com.melravex.world.realm;

import com.melravex.forge.ForgeEntity;
import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Nidavellir: a ring hall with a forge around a star held in two gimbals. */
public class NidavellirRealm extends Realm {
    public static final int FLOOR = 158;
    public static final Vec3 STAR = new Vec3(0.5, 164.5, 0.5);
    public static final double STAR_R = 9.0;
    public static final double RI = 92.0;
    public static final double RO = 110.0;
    public static final double WALL_TOP = FLOOR + 16.0;
    public static final double GIMBAL_R = 132.0;
    public static final double BEAM_Y = 164.5;
    public static final double BEAM_R = 5.0;
    public static final Vec3 TARGET = new Vec3(97.5, 159.0, 0.5);
    public static final double TARGET_R = 2.2;
    public static final double STAND_RING_R = 6.2;
    public static final Vec3 HOLD = new Vec3(97.5, 163.5, 0.5);
    public static final int PEDESTAL_X = 103;
    public static final Vec3 MOLD = new Vec3(103.5, 161.0, 0.5);
    public static final double[] IRIS_X = {32.5, 54.5, 76.5};
    public static final double IRIS_R = 6.8;
    /** Chute segments from the roof down toward the pedestal: {top, bottom}. */
    public static final Vec3[][] CHUTES = {
            {new Vec3(109.5, 174.5, 5.0), new Vec3(104.3, 162.6, 1.4)},
            {new Vec3(109.5, 174.5, -4.0), new Vec3(104.3, 162.6, -0.4)}
    };
    public static final Vec3 EITRI = new Vec3(100.5, 159.0, -6.5);

    private static final BlockState TILES = Blocks.DEEPSLATE_TILES.defaultBlockState();
    private static final BlockState POLISHED = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
    private static final BlockState BRICKS = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
    private static final BlockState IRON = Blocks.IRON_BLOCK.defaultBlockState();
    private static final BlockState DARK = Blocks.POLISHED_BLACKSTONE.defaultBlockState();
    private static final BlockState LIGHT = Blocks.PEARLESCENT_FROGLIGHT.defaultBlockState();
    private static final BlockState GOLD = Blocks.GOLD_BLOCK.defaultBlockState();
    private static final BlockState BASALT = Blocks.SMOOTH_BASALT.defaultBlockState();

    @Override
    public int minY() {
        return 20;
    }

    @Override
    public int maxY() {
        return 300;
    }

    @Override
    public boolean touches(int chunkX, int chunkZ) {
        // Clamping 0 into the chunk's block range gives its nearest block coordinate to the
        // origin: chunk 2 spans 32..47 and gives 32, chunk -3 spans -48..-33 and gives -33, chunk
        // 0 gives 0. The 3-block margin past GIMBAL_R covers the gimbal's 1.5-block thickness.
        double nx = Math.max(chunkX * 16, Math.min(0, chunkX * 16 + 15));
        double nz = Math.max(chunkZ * 16, Math.min(0, chunkZ * 16 + 15));
        return Math.hypot(nx, nz) <= GIMBAL_R + 3.0;
    }

    @Override
    public BlockPos landing() {
        return new BlockPos(96, FLOOR + 1, 9);
    }

    @Override
    public BlockState at(int x, int y, int z) {
        // Offsets are taken from block centers, so every shape below is measured from the star's
        // center at (0.5, 164.5, 0.5).
        double cx = x + 0.5 - STAR.x, cy = y + 0.5 - STAR.y, cz = z + 0.5 - STAR.z;

        // The star
        if (cx * cx + cy * cy + cz * cz <= STAR_R * STAR_R) return ModBlocks.STAR_CORE.get().defaultBlockState();

        // The gimbals
        if (Math.abs(cx) <= 1 && Math.abs(Math.hypot(cy, cz) - GIMBAL_R) <= 1.5) return gimbal(cy, cz);
        // The first ring stands in the plane cx≈0 and this one in cz≈0, each 3 blocks wide and
        // thick; both are checked before the annulus cut so they can reach far above and below the
        // hall.
        if (Math.abs(cz) <= 1 && Math.abs(Math.hypot(cy, cx) - GIMBAL_R) <= 1.5) return gimbal(cy, cx);

        double r = Math.hypot(cx, cz);
        // Everything else lies in the ring hall between the inner and outer walls
        if (r < RI - 0.5 || r > RO + 0.5) return null;
        // Angle around the vertical axis in degrees, -180 to 180; ribs, rays and slits below turn
        // the gap to the nearest multiple of their spacing into an arc length in blocks.
        double a = Math.toDegrees(Math.atan2(cz, cx));

        // Chutes
        for (Vec3[] chute : CHUTES) {
            // Segments are lowered one block and tested against block centers with a 0.75 radius,
            // giving round-capped tubes about 1.5 blocks across.
            if (nearSegment(x + 0.5, y + 0.5, z + 0.5,
                    chute[0].add(0, -1, 0), chute[1].add(0, -1, 0), 0.75)) return POLISHED;
        }

        // The hall occupies y 155 (FLOOR - 3) through 174 (WALL_TOP).
        if (y > WALL_TOP || y < FLOOR - 3) return null;
        // The forge sector is the +x side of the hall within 11.5 blocks of the z axis.
        boolean forge = cx > 0 && Math.abs(cz) <= STAR_R + 2.5;

        // Floor
        if (y == FLOOR) {
            return floor(x, z, r, a, forge);
        }

        // Foundation rim + 15-degree ribs below
        if (y < FLOOR) {
            // At r = 100 and a = 15.4, the gap is 0.4 degrees, about 0.70 blocks of arc, so the
            // block is a rib.
            boolean rib = Math.abs(a - Math.round(a / 15.0) * 15.0) * Math.PI / 180.0 * r < 1.0;
            // FLOOR - 1 is a solid rim; the two layers below hold only ribs.
            return (y == FLOOR - 1 || rib) ? BRICKS : null;
        }

        // Ring stand over the target
        if (forge && x == (int) Math.floor(TARGET.x)) {
            // The stand is a vertical circle of radius 6.2 in the x = 97 plane, centered on the
            // beam height over the target.
            double rr = Math.hypot(y + 0.5 - BEAM_Y, z + 0.5 - TARGET.z);
            if (Math.abs(rr - STAND_RING_R) < 0.55) {
                double sa = Math.toDegrees(Math.atan2(y + 0.5 - BEAM_Y, z + 0.5 - TARGET.z));
                // Gold marks sit every 45 degrees around the stand, each within 8 degrees.
                return Math.abs(sa - Math.round(sa / 45.0) * 45.0) < 8
                        ? GOLD : IRON;
            }
        }
        // Pedestal under the mold
        if (forge && x >= PEDESTAL_X - 1 && x <= PEDESTAL_X + 1 && z >= -1 && z <= 1 && y <= FLOOR + 2) {
            // The pedestal is 3 by 3 columns two blocks high over the floor, with crying obsidian
            // on its center top.
            if (y == FLOOR + 2) return x == PEDESTAL_X && z == 0 ? Blocks.CRYING_OBSIDIAN.defaultBlockState() : DARK;
            return Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        }

        // Inner wall, left open toward the star on the forge side
        if (r < RI + 0.6) {
            // The opening spans |cz| <= 7 and reaches y 171.
            if (forge && Math.abs(cz) <= STAR_R - 2 && y <= WALL_TOP - 2.5) return null;
            if (y == FLOOR + 1 || y >= FLOOR + 15) return IRON;
            boolean rib = Math.abs(a - Math.round(a / 5.0) * 5.0) * Math.PI / 180 * r < 0.5;
            // Bands fall every 6 blocks above the floor, at y 164 and 170.
            boolean band = (y - FLOOR) % 6 == 0;
            return (rib || band) ? POLISHED : Blocks.GLASS.defaultBlockState();
        }
        // Outer wall
        if (r > RO - 1.0) {
            int h = y - FLOOR;
            // Iron courses fall at h 0, 7 and 14 and at the top; slits light rows 2 to 4 of each
            // 7-block course every 6 degrees.
            if (h % 7 == 0 || y == WALL_TOP) return IRON;
            boolean slit = Math.abs(a - Math.round(a / 6.0) * 6.0) * Math.PI / 180.0 * r < 0.6
                    && (h % 7) >= 2 && (h % 7) <= 4;
            return slit ? LIGHT : TILES;
        }
        return null;
    }

    private static BlockState floor(int x, int z, double r, double a, boolean forge) {
        if (forge) {
            double dt = Math.hypot(x + 0.5 - TARGET.x, z + 0.5 - TARGET.z);
            // The target is a gold ring between 5.8 and 6.8 blocks from its center, filled with
            // basalt and magma under 0.8.
            if (dt <= 6.8 && dt > 5.8) return GOLD;
            if (dt <= 5.8) {
                // Magma at the very center of the target
                return dt < 0.8 ? Blocks.MAGMA_BLOCK.defaultBlockState() : BASALT;
            }
            // Gold line from the target ring to the pedestal
            if (Math.abs(z + 0.5 - 0.5) < 0.6 && x > TARGET.x + 6.2 && x < PEDESTAL_X - 1) {
                return GOLD;
            }
            return DARK;
        }
        // Light rays every 30 degrees
        if (Math.abs(a - Math.round(a / 30.0) * 30.0) * Math.PI / 180.0 * r < 0.55) return LIGHT;
        // Iron edges the floor next to both walls; elsewhere each fourth whole radius is polished.
        if (r < RI + 1.6 || r > RO - 2.0) return IRON;
        return ((int) Math.floor(r)) % 4 == 0 ? POLISHED : TILES;
    }

    private static BlockState gimbal(double cy, double other) {
        double a = Math.toDegrees(Math.atan2(cy, other));
        // Light notches mark every 10 degrees along the gimbal, within 0.8 degrees.
        return Math.abs(a - Math.round(a / 10.0) * 10.0) < 0.8 ? LIGHT : TILES;
    }

    private static boolean nearSegment(double px, double py, double pz, Vec3 a, Vec3 b, double radius) {
        Vec3 ab = b.subtract(a);
        Vec3 ap = new Vec3(px - a.x, py - a.y, pz - a.z);
        // Clamping t to [0, 1] keeps the closest point on the segment, so the ends are rounded.
        double t = Math.max(0, Math.min(1, ap.dot(ab) / ab.lengthSqr()));
        Vec3 c = a.add(ab.scale(t));
        double dx = px - c.x, dy = py - c.y, dz = pz - c.z;
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    @Override
    public void populate(WorldGenLevel level, ChunkPos chunk) {
        // Each matching call adds one entity, so rebuilding over the chunk holding MOLD (chunk 6,
        // 0) adds another forge.
        if (inChunk(chunk, MOLD.x, MOLD.z)) {
            level.addFreshEntity(ForgeEntity.create(level.getLevel()));
        }
        if (inChunk(chunk, EITRI.x, EITRI.z)) {
            NpcEntity eitri = ModEntities.EITRI.get().create(level.getLevel());
            if (eitri != null) {
                // Body and head both face yaw 20.
                eitri.moveTo(EITRI.x, EITRI.y, EITRI.z, 20, 0);
                eitri.setYHeadRot(20);
                level.addFreshEntity(eitri);
            }
        }
    }
}
