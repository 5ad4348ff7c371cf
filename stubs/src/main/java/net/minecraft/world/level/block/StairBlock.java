// Plain stand-in for the host class net.minecraft.world.level.block.StairBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    protected final BlockState baseState;

    public StairBlock(BlockState baseState, Properties p) {
        super(p);
        this.baseState = baseState;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM).setValue(WATERLOGGED, false));
    }

    /**
     * Only FACING, HALF and WATERLOGGED are registered here, while Minecraft's StairBlock also has
     * a SHAPE property for inner and outer corners, so corner stairs cannot be represented in this
     * stub.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, HALF, WATERLOGGED); }
    /** The half slab plus the raised step on the facing side. */
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        boolean top = s.getValue(HALF) == Half.TOP;
        VoxelShape slab = top ? box(0, 8, 0, 16, 16, 16) : box(0, 0, 0, 16, 8, 16);
        double y1 = top ? 0 : 8, y2 = top ? 8 : 16;
        VoxelShape step = switch (s.getValue(FACING)) {
            case SOUTH -> box(0, y1, 8, 16, y2, 16);
            case WEST -> box(0, y1, 0, 8, y2, 16);
            case EAST -> box(8, y1, 0, 16, y2, 16);
            default -> box(0, y1, 0, 16, y2, 8);
        };
        return Shapes.or(slab, step);
    }
}
