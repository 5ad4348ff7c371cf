// Plain stand-in for the host class net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    private Boolean solid;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    public Block getBlock() { return owner; }
    public boolean is(Block b) { return owner == b; }
    public boolean is(Holder<Block> b) { return b.value() == owner; }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean canBeReplaced() { return owner.canBeReplaced(this); }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public SoundType getSoundType() { return owner.properties().soundType; }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties().mapColor; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectTool; }
    /**
     * Always false in this stub; in Minecraft it is true for blocks that carry a block entity.
     */
    public boolean hasBlockEntity() { return false; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return isFull(getCollisionShape(level, pos)); }
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return canOcclude() && isFull(getShape(level, pos)); }
    /**
     * Ignores the face and requires the whole collision shape to fill the block. A bottom slab is
     * therefore not sturdy on its bottom face here, unlike Minecraft, which checks the shape of
     * the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return isFull(getCollisionShape(level, pos)); }
    /** Solid in the old sense: a collision shape that fills most of the block or its full height. */
    public boolean isSolid() {
        if (solid == null) {
            Boolean forced = owner.properties().forceSolid;
            VoxelShape s = getCollisionShape(null, BlockPos.ZERO);
            AABB b = s.isEmpty() ? null : s.bounds();
            solid = forced != null ? forced : b != null && (b.getXsize() * b.getYsize() * b.getZsize() >= 0.73 || b.getYsize() >= 1.0);
        }
        return solid;
    }
    /**
     * Minecraft also returns false for cobweb and bamboo sapling, but this stub only delegates to
     * isSolid.
     */
    public boolean blocksMotion() { return isSolid(); }

    public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(this, level, pos, entity); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(this, level, pos, next, moved); }

    private static boolean isFull(VoxelShape s) {
        if (s.isEmpty()) return false;
        AABB b = s.bounds();
        return b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1;
    }
}
