// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) { this.type = type; this.genDepth = genDepth; this.boundingBox = box; }
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), fromArray(tag.getIntArray("BB")));
    }

    /**
     * A BB array without six ints gives a zero box here, while Minecraft rejects it with an
     * exception.
     */
    private static BoundingBox fromArray(int[] a) { return a.length == 6 ? new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]) : new BoundingBox(0, 0, 0, 0, 0, 0); }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.STRUCTURE_PIECE.getKey(type)));
        tag.putIntArray("BB", boundingBox.toIntArray());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }
    public int getGenDepth() { return genDepth; }
    public StructurePieceType getType() { return type; }
    public boolean isCloseToChunk(ChunkPos c, int margin) { return boundingBox.intersects(c.getMinBlockX() - margin, c.getMinBlockZ() - margin, c.getMaxBlockX() + margin, c.getMaxBlockZ() + margin); }
    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }
    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        // Treats x, y, z as world coordinates, while Minecraft maps them through the piece's
        // orientation and mirrors and rotates the state first.
        BlockPos p = new BlockPos(x, y, z);
        if (box.isInside(p)) level.setBlock(p, state, 2);
    }
}
