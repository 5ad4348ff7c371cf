package com.melravex.world.structure;

import com.melravex.registry.ModEntities;
import com.melravex.registry.ModStructures;
import com.melravex.sanctum.SanctumArena;
import com.melravex.sanctum.SanctumLayout;
import com.melravex.sanctum.SorcererEntity;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.Vec3;

/**
 * The Sanctum piece: its geometry is generated programmatically in {@link SanctumLayout}. The chunk
 * holding the arena spot registers the sanctum and spawns the arena; the chunk holding the home
 * spot spawns the sorcerer.
 */
public class SanctumPiece extends StructurePiece {

    private final BlockPos origin; // layout origin at grade level

    public SanctumPiece(BlockPos origin) {
        super(ModStructures.SANCTUM_PIECE.get(), 0, SanctumLayout.box(origin));
        this.origin = origin;
    }

    public SanctumPiece(CompoundTag tag) {
        super(ModStructures.SANCTUM_PIECE.get(), tag);
        this.origin = new BlockPos(tag.getInt("ox"), tag.getInt("oy"), tag.getInt("oz"));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putInt("ox", origin.getX());
        tag.putInt("oy", origin.getY());
        tag.putInt("oz", origin.getZ());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator gen, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // This runs once per intersecting chunk, and passing the chunk box limits each call to
        // that chunk's share of the layout.
        SanctumLayout.build(level, origin, chunkBox);
        // Register the spot and spawn the arena, once, in the chunk holding the arena position.
        BlockPos arenaAt = origin.offset(SanctumLayout.ARENA);
        // Tying the spawn to the single chunk that holds the arena spot makes it happen once per
        // piece.
        if (chunkBox.isInside(arenaAt)) {
            // The registry records the layout origin, not the arena position.
            ArtifactRegistry.get(level.getLevel()).placed("sanctum", Level.OVERWORLD, origin);
            SanctumArena arena = new SanctumArena(ModEntities.SANCTUM_ARENA.get(), level.getLevel());
            Vec3 arenaBase = Vec3.atBottomCenterOf(arenaAt);
            // The origin is set before the arena enters the level.
            arena.setOrigin(origin);
            arena.moveTo(arenaBase.x, arenaBase.y, arenaBase.z, 0.0F, 0.0F);
            level.addFreshEntity(arena);
        }
        // The sorcerer spawns at his home spot.
        BlockPos home = origin.offset(SanctumLayout.HOME);
        // This is checked independently of the arena, since the home spot may fall in another
        // chunk.
        if (chunkBox.isInside(home)) {
            level.addFreshEntity(SorcererEntity.atHome(level.getLevel(), Vec3.atBottomCenterOf(home)));
        }
    }
}
