package com.melravex.world.structure;

import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.registry.ModStructures;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Mjolnir's impact crater: a noise-warped bowl with a raised rim and a scatter apron around it.
 * Everything is deterministic per block position. The hammer itself is placed once, at the
 * centre of the bowl.
 */
public class CraterPiece extends StructurePiece {

    /** Bowl radius, bowl depth and apron width, in blocks. */
    static final int R = 15;
    static final int DEPTH = 7;
    static final int APRON = 8;
    /** Farthest column reached: d = R + APRON at the largest wobble, 1 + 0.12 + 0.03. */
    private static final int REACH = (int) Math.ceil((R + APRON) * 1.15);

    private final BlockPos centre;

    public CraterPiece(BlockPos centre) {
        // The box spans REACH = 27 blocks around the centre and from 11 below to 30 above it.
        super(ModStructures.CRATER_PIECE.get(), 0, new BoundingBox(
                centre.getX() - REACH, centre.getY() - DEPTH - 4, centre.getZ() - REACH,
                centre.getX() + REACH, centre.getY() + 30, centre.getZ() + REACH));
        this.centre = centre;
    }

    public CraterPiece(CompoundTag tag) {
        super(ModStructures.CRATER_PIECE.get(), tag);
        // These keys must match the ones written in addAdditionalSaveData.
        centre = new BlockPos(tag.getInt("cx"), tag.getInt("cy"), tag.getInt("cz"));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("cx", centre.getX());
        tag.putInt("cy", centre.getY());
        tag.putInt("cz", centre.getZ());
    }

    /** Stateless pixel hash of salt + place: identical on every pass, every restart. */
    static float noise(int x, int z, int salt) {
        long h = (long) x * 3129871L ^ (long) z * 116129781L ^ (long) salt * -7046029254386353131L;
        h = h * h * 42317861L + h * 11L;
        // Keeps 16 bits, so the result lies in [0,1].
        return (h >> 16 & 0xFFFFL) / 65535f;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The crater level never sits below sea level + 1.
        int cy = Math.max(centre.getY(), generator.getSeaLevel() + 1);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        // postProcess runs once per chunk, and only this chunk's slice of the crater is written.
        for (int x = chunkBox.minX(); x <= chunkBox.maxX(); x++) {
            for (int z = chunkBox.minZ(); z <= chunkBox.maxZ(); z++) {

                int dx = x - centre.getX();
                int dz = z - centre.getZ();
                // Five lobes alter the radius by up to 12%, plus 3% of noise. With wobble 1.12, a
                // block 16.8 away counts as d = 15.
                double wobble = 1 + 0.12 * Math.sin(Math.atan2(dz, dx) * 5 + 1.3) + 0.06 * (noise(x, z, 9) - 0.5);
                double d = Math.sqrt((double) dx * dx + (double) dz * dz) / wobble;
                // Beyond R + APRON = 23 the column is untouched.
                if (d > R + APRON) continue;

                // The heightmap gives the first free y; minus one is the topmost block.
                int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;

                // Bowl for d < 15, rim for 15 to 18.5, apron out to 23.
                if (d < R) {
                    bowl(level, p, x, z, dx, dz, d, surface, cy);
                } else if (d < R + 3.5) {
                    rim(level, p, x, z, d, surface, cy);
                } else {
                    apron(level, p, x, z, d, surface);
                }
            }
        }

        // The hammer is placed above the centre of the bowl.
        BlockPos rest = new BlockPos(centre.getX(), cy - DEPTH + 1, centre.getZ());
        // Only the chunk containing the rest position places the hammer.
        if (chunkBox.isInside(rest)) placeHammer(level, rest);
    }

    private static void bowl(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z,
                             int dx, int dz, double d, int surface, int cy) {
        // Smooth bowl on the radial curve: a real dish, the heart (d < 2.5) just one step deeper.
        double t = d / R;
        // At d = 7.5, t = 0.5 and round(7 * 0.75) = 5, giving a floor at cy - 5; near the rim the
        // floor approaches cy.
        int floor = cy - (int) Math.round(DEPTH * (1 - t * t)) - (d < 2.5 ? 1 : 0);

        // Clears 12 blocks above the higher of ground and crater level.
        for (int y = floor + 1; y <= Math.max(surface, cy) + 12; y++) level.setBlock(p.set(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Solid stone up to the floor, from the raw ground or at least three blocks below the floor.
        for (int y = Math.min(surface, floor - 3); y < floor; y++) level.setBlock(p.set(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);

        level.setBlock(p.set(x, floor, z), floorBlock(x, z, dx, dz, d), Block.UPDATE_CLIENTS);
        // Overwrites the top of the stone fill just under the floor.
        level.setBlock(p.set(x, floor - 1, z), noise(x, z, 3) < 0.5
                ? Blocks.TUFF.defaultBlockState() : Blocks.COBBLED_DEEPSLATE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static BlockState floorBlock(int x, int z, int dx, int dz, double d) {
        float n = noise(x, z, 1);

        if (d < 2.5) return n < 0.35 ? Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState()
                : Blocks.COBBLED_DEEPSLATE.defaultBlockState();

        // Fissures radiate from the heart and stop well before the rim.
        double a = Math.atan2(dz, dx);
        // The sine crosses zero 14 times around the circle, giving 14 fissures slightly twisted by
        // d.
        boolean crack = Math.abs(Math.sin(a * 7 + d * 0.15)) < 0.09 + 0.04 * n;
        if (crack && d < 9) return n < 0.5 ? Blocks.MAGMA_BLOCK.defaultBlockState()
                : Blocks.BLACKSTONE.defaultBlockState();

        if (n < 0.30) return Blocks.BLACKSTONE.defaultBlockState();
        if (n < 0.50) return Blocks.SMOOTH_BASALT.defaultBlockState();
        if (n < 0.68) return Blocks.TUFF.defaultBlockState();
        if (n < 0.82) return Blocks.COARSE_DIRT.defaultBlockState();
        return Blocks.GRAVEL.defaultBlockState();
    }

    private static void rim(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z,
                            double d, int surface, int cy) {
        int base = Math.max(surface, cy - 1);
        // Bumpy ejecta ring, a few blocks tall, on top of the higher of ground and crater level.
        double k = 1 - Math.abs(d - (R + 1.2)) / 2.3;
        int height = (int) Math.round(3 * Math.max(0, k) + noise(x, z, 4) * 1.4);

        // base is never below surface, so this starts one below the ground and fills any gap up to
        // crater level.
        for (int y = Math.min(surface, base) - 1; y <= base + height; y++) {
            float n = noise(x, y * 7 + z, 5);
            // Bedrock appears only above base, at about 6%.
            BlockState s = n < 0.06 && y > base ? Blocks.BEDROCK.defaultBlockState()
                    : n < 0.35 ? Blocks.COBBLESTONE.defaultBlockState()
                    : n < 0.60 ? Blocks.STONE.defaultBlockState()
                    : n < 0.80 ? Blocks.TUFF.defaultBlockState()
                    : Blocks.COBBLED_DEEPSLATE.defaultBlockState();
            level.setBlock(p.set(x, y, z), s, Block.UPDATE_CLIENTS);
        }

        // Clear ten blocks of air above the rim.
        for (int y = base + height + 1; y <= base + height + 10; y++) level.setBlock(p.set(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static void apron(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z,
                              double d, int surface) {
        float n = noise(x, z, 6);
        // Blast scatter: thinner and sparser with distance.
        double fade = (d - R - 3.5) / 4.5;
        if (n < fade * 0.9) return;

        BlockState top = level.getBlockState(p.set(x, surface, z));
        // Air and fluid surfaces are left alone.
        if (top.isAir() || !top.getFluidState().isEmpty()) return;

        // Non-solid cover such as plants is cleared and the block beneath it takes the scatter.
        if (!top.isSolidRender(level, p)) { level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS); p.move(0, -1, 0); }
        level.setBlock(p, n < 0.45 ? Blocks.COARSE_DIRT.defaultBlockState()
                : n < 0.70 ? Blocks.BLACKSTONE.defaultBlockState()
                : n < 0.85 ? Blocks.GRAVEL.defaultBlockState()
                : Blocks.TUFF.defaultBlockState(), Block.UPDATE_CLIENTS);

        // A few loose cobblestones on top.
        if (noise(x, z, 8) < 0.04 * (1 - fade)) level.setBlock(p.move(0, 1, 0), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static void placeHammer(WorldGenLevel level, BlockPos rest) {
        ArtifactRegistry registry = ArtifactRegistry.get(level.getLevel());
        // Guards against a second hammer if another crater or a re-run reaches this point.
        if (registry.isPlaced("mjolnir")) return; // only one hammer per world

        HeavyItemEntity hammer = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level.getLevel());
        hammer.setItem(new ItemStack(ModItems.MJOLNIR.get()));
        hammer.moveTo(rest.getX() + 0.5, rest.getY(), rest.getZ() + 0.5,
                Mth.wrapDegrees(rest.getX() * 37f), 0);
        hammer.setUnlimitedLifetime();
        hammer.setNoPickUpDelay();
        level.addFreshEntity(hammer);

        // The position is recorded under the overworld.
        registry.placed("mjolnir", Level.OVERWORLD, rest);
    }
}
