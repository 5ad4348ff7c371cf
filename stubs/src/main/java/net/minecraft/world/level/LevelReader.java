// Plain stand-in for the host class net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockAndTintGetter {
    ChunkAccess getChunk(int x, int z);
    int getHeight(Heightmap.Types type, int x, int z);
    boolean isClientSide();
    int getSeaLevel();
    DimensionType dimensionType();
    RegistryAccess registryAccess();
    Holder<Biome> getBiome(BlockPos pos);
    WorldBorder getWorldBorder();
    boolean hasChunk(int x, int z);

    @Override default int getHeight() { return dimensionType().height(); }
    @Override default int getMinBuildHeight() { return dimensionType().minY(); }
    default int getLogicalHeight() { return dimensionType().logicalHeight(); }
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    default boolean hasChunkAt(int x, int z) { return hasChunk(x >> 4, z >> 4); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).getType().isSame(net.minecraft.world.level.material.Fluids.WATER); }
    default boolean containsAnyLiquid(AABB box) {
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++)
                    if (!getFluidState(new BlockPos(x, y, z)).isEmpty()) return true;
        return false;
    }
    /** True when no block collision shape (and, for an entity, no other collidable entity) overlaps the box. */
    default boolean noCollision(AABB box) { return noCollision(null, box); }
    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }
    /**
     * Unlike the game, only the cells the box covers are checked, so a tall shape such as a fence
     * reaching up from the cell below is missed, and the world border is ignored.
     */
    default boolean noCollision(Entity entity, AABB box) {
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs()) if (b.move(p).intersects(box)) return false;
                }
        if (entity != null && this instanceof EntityGetter g)
            return g.getEntities(entity, box, Entity::canBeCollidedWith).isEmpty();
        return true;
    }
}
