// Plain stand-in for the host class net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A view of one 16×16 column of its level; the blocks themselves live in the level. */
public abstract class ChunkAccess implements BlockGetter {
    protected final Level level;
    protected final ChunkPos chunkPos;

    protected ChunkAccess(Level level, ChunkPos chunkPos) { this.level = level; this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = level.getBlockState(pos);
        // Unlike Minecraft's chunk, which writes its own sections, this calls Level.setBlock with
        // update flags and returns the old state on any reported change.
        return level.setBlock(pos, state, isMoving ? 66 : 2) ? old : null;
    }
    public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, (chunkPos.x << 4) + (x & 15), (chunkPos.z << 4) + (z & 15)) - 1; }
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> m = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities()) if ((be.getBlockPos().getX() >> 4) == chunkPos.x && (be.getBlockPos().getZ() >> 4) == chunkPos.z) m.put(be.getBlockPos(), be);
        return m;
    }
}
