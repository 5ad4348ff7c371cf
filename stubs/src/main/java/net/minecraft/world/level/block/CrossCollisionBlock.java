// Plain stand-in for the host class net.minecraft.world.level.block.CrossCollisionBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class CrossCollisionBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH, EAST = BlockStateProperties.EAST,
            SOUTH = BlockStateProperties.SOUTH, WEST = BlockStateProperties.WEST, WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private final float nodeWidth, extensionWidth, height, collisionHeight;

    protected CrossCollisionBlock(float nodeWidth, float extensionWidth, float nodeHeight, float extensionHeight, float collisionHeight, Properties p) {
        super(p);
        // extensionHeight is accepted but never stored, so the arms take the post's height; in the
        // game's class the arm height is set separately.
        this.nodeWidth = nodeWidth; this.extensionWidth = extensionWidth; this.height = nodeHeight; this.collisionHeight = collisionHeight;
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(NORTH, EAST, WEST, SOUTH, WATERLOGGED); }
    /** The post in the middle plus an arm towards every connected side. */
    protected VoxelShape shape(BlockState s, float h) {
        double n0 = 8 - nodeWidth, n1 = 8 + nodeWidth, e0 = 8 - extensionWidth, e1 = 8 + extensionWidth;
        VoxelShape v = box(n0, 0, n0, n1, h, n1);
        if (s.getValue(NORTH)) v = Shapes.or(v, box(e0, 0, 0, e1, h, e1));
        if (s.getValue(SOUTH)) v = Shapes.or(v, box(e0, 0, e0, e1, h, 16));
        if (s.getValue(WEST)) v = Shapes.or(v, box(0, 0, e0, e1, h, e1));
        if (s.getValue(EAST)) v = Shapes.or(v, box(e0, 0, e0, 16, h, e1));
        return v;
    }
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape(s, height); }
    @Override protected VoxelShape getCollisionShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return hasCollision ? shape(s, collisionHeight) : Shapes.empty(); }
}
