package com.melravex.world.structure;

import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.registry.ModStructures;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.Vec3;

/**
 * The ice formation: a jagged lumpy mass of packed ice, a few tall spires leaning out from its
 * upper flanks, andesite boulders and a sea-lantern glint or two. At its core sits a small water
 * pocket, walled in blue ice, holding the tesseract, which is placed only if it hasn't been yet.
 */
public class IceFormationPiece extends StructurePiece {

    static final int R = 13; // base radius
    static final int H = 15; // height above the ground level (spires reach higher)
    static final int SPIRE_H = 28; // tall spires loom above the mass — the landmark
    static final double POCKET_R = 3.2;

    /** Tall spires leaning out over the top — {angle°, dist, height, radius}. */
    private static final double[][] SPIRES = {
            { 0, 3, SPIRE_H, 4.5 }, { 70, 8, 20, 3.2 }, { 150, 9, 17, 3.0 }, { 215, 7, 23, 3.6 },
            { 290, 9, 14, 2.6 }, { 35, 11, 10, 2.2 }, { 255, 11, 11, 2.0 } };

    /** Centre of the mass; the tesseract pocket sits four blocks above it. */
    private final BlockPos centre;

    /**
     * The box spans 16 blocks sideways of the centre, 8 below (the underside reaches 7) and 30
     * above (the tallest spire reaches 28).
     */
    public IceFormationPiece(BlockPos centre) {
        super(ModStructures.ICE_FORMATION_PIECE.get(), 0, new BoundingBox(
                centre.getX() - R - 3, centre.getY() - 8, centre.getZ() - R - 3,
                centre.getX() + R + 3, centre.getY() + SPIRE_H + 2, centre.getZ() + R + 3));
        this.centre = centre;
    }

    public IceFormationPiece(CompoundTag tag) {
        super(ModStructures.ICE_FORMATION_PIECE.get(), tag);
        // These keys must match the ones written in addAdditionalSaveData.
        this.centre = new BlockPos(tag.getInt("cx"), tag.getInt("cy"), tag.getInt("cz"));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putInt("cx", centre.getX());
        tag.putInt("cy", centre.getY());
        tag.putInt("cz", centre.getZ());
    }

    private BlockPos pocket() {
        return centre.above(4);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator gen,
                            RandomSource random, BoundingBox chunk, ChunkPos chunkPos, BlockPos pivot) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        BlockPos pocket = pocket();
        // Y is clamped to the piece box, so each chunk is scanned only through the structure's
        // height band.
        for (int x = chunk.minX(); x <= chunk.maxX(); x++)
            for (int z = chunk.minZ(); z <= chunk.maxZ(); z++)
                for (int y = Math.max(chunk.minY(), boundingBox.minY());
                     y <= Math.min(chunk.maxY(), boundingBox.maxY()); y++) {
                    BlockState s = at(x, y, z, pocket);
                    // A null state keeps the existing block, so terrain survives outside the
                    // shaped volume.
                    if (s != null) level.setBlock(m.set(x, y, z), s, Block.UPDATE_CLIENTS);
                }
        // The tesseract hangs in the water pocket, placed only if the registry doesn't have it yet.
        if (chunk.isInside(pocket)) {
            ArtifactRegistry registry = ArtifactRegistry.get(level.getLevel());
            // Only the first formation to reach this step places a tesseract; any later one keeps
            // an empty pocket.
            if (!registry.isPlaced("tesseract")) {
                // The container is spawned 0.35 below the centre of the pocket block.
                level.addFreshEntity(ContainerEntity.spawn(level.getLevel(), ContainerKind.TESSERACT,
                        Vec3.atCenterOf(pocket).subtract(0, 0.35, 0), true));
                // The current and home entries both start at the pocket.
                registry.placed("tesseract", Level.OVERWORLD, pocket);
                registry.placed("tesseract_home", Level.OVERWORLD, pocket);
            }
        }
    }

    private BlockState at(int x, int y, int z, BlockPos pocket) {
        double dx = x - centre.getX(), dy = y - centre.getY(), dz = z - centre.getZ();
        double pdx = x - pocket.getX(), pdy = y - pocket.getY(), pdz = z - pocket.getZ();
        double pd = Math.sqrt(pdx * pdx + pdy * pdy + pdz * pdz);
        // The pocket tests come first, so the water and its blue-ice shell (radius 3.2 to 4.4)
        // override both the mass and the spires.
        if (pd <= POCKET_R) return Blocks.WATER.defaultBlockState();
        if (pd <= POCKET_R + 1.2) return Blocks.BLUE_ICE.defaultBlockState();

        // Squashed lumpy ellipsoid: +y raised, -y small.
        float n = CraterPiece.noise(x, y * 13 + z, 21);
        double ang = Math.atan2(dz, dx);
        // This gives four lobes around the rim, roughened by noise. With sin = 1 and n = 0.5 the
        // radius is 13 × 1.0 × 1.0 = 13; with sin = -1 and n = 0 it is 13 × 0.64 × 0.92 ≈ 7.7.
        double rr = R * (0.82 + 0.18 * Math.sin(ang * 4 + 0.7)) * (0.92 + 0.16 * n);
        // The mass reaches 15 blocks up but only 7 down, so the underside is squashed.
        double hr = dy >= 0 ? H : 7;
        // This is the normalised ellipsoid distance, where 1.0 is the surface.
        double d = Math.sqrt((dx * dx + dz * dz) / (rr * rr) + (dy * dy) / (hr * hr));
        boolean mass = d <= 1.0;
        // Tall leaning spires, tapering and stepping a little sideways as they rise.
        boolean spire = false;
        for (double[] s : SPIRES) {
            double a = Math.toRadians(s[0]);
            double ax = Math.cos(a) * s[1], az2 = Math.sin(a) * s[1];
            // t runs from 0 at the centre's level to 1 at the spire top; outside that band the
            // spire is absent.
            double t = dy / s[2];
            if (t < 0 || t > 1) continue;
            // The axis leans 2.5 blocks further outward by the top. For spire {0,3,28,4.5} at dy
            // 14, t is 0.5, the axis sits at dx 4.25 and the radius is 2.25 before noise.
            double tx = dx - ax - Math.cos(a) * (t * 2.5), tz = dz - az2 - Math.sin(a) * (t * 2.5);
            double r = s[3] * (1 - t) * (0.85 + 0.3 * CraterPiece.noise(x, z, y));
            if (tx * tx + tz * tz <= r * r) { spire = true; break; }
        }
        // The shell covers d from 1.0 to 1.25 and only above centre level; below that, null leaves
        // the terrain alone.
        if (!mass && !spire) {
            // Clear a thin shell of air around the upper part of the mass.
            return dy > 0 && d <= 1.25 ? Blocks.AIR.defaultBlockState() : null;
        }

        float m = CraterPiece.noise(x * 3 + y, z * 5 - y, 22);
        // Lanterns appear only in the outer fifth of the mass above centre, and they are tested
        // before the rock bands so they can sit inside them.
        if (mass && d > 0.8 && dy > 0 && CraterPiece.noise(x, y * 5 + z, 23) < 0.045) {
            return Blocks.SEA_LANTERN.defaultBlockState();
        }
        // Thresholds are checked in ascending order, so each band takes only the range above the
        // previous one.
        if (m < 0.2) return Blocks.ANDESITE.defaultBlockState();   // embedded boulders
        if (m < 0.3) return Blocks.TUFF.defaultBlockState();       // worn rock
        if (m < 0.42) return Blocks.BLUE_ICE.defaultBlockState();  // deep crevices
        // Snow appears only on spires more than 13 blocks above the centre.
        if (spire && dy > 13 && m > 0.85) return Blocks.SNOW_BLOCK.defaultBlockState(); // windswept caps
        return Blocks.PACKED_ICE.defaultBlockState();
    }
}
