// Plain stand-in for the host class net.minecraft.world.level.block.LeverBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LeverBlock extends Block {
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public LeverBlock(Properties p) {
        super(p);
        registerDefaultState(defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACE, FACING, POWERED); }
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (s.getValue(FACE)) {
            // Floor and ceiling shapes ignore FACING; the game's lever swaps the x and z extents
            // when facing east or west.
            case FLOOR -> box(5, 0, 4, 11, 6, 12);
            case CEILING -> box(5, 10, 4, 11, 16, 12);
            case WALL -> switch (s.getValue(FACING)) {
                case SOUTH -> box(5, 4, 0, 11, 12, 6);
                case WEST -> box(10, 4, 5, 16, 12, 11);
                case EAST -> box(0, 4, 5, 6, 12, 11);
                default -> box(5, 4, 10, 11, 12, 16);
            };
        };
    }
    /** Pulling the lever flips POWERED. */
    @Override protected InteractionResult useWithoutItem(BlockState s, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only flips POWERED; the game's lever also plays a click, updates the block it is
        // attached to and shows particles on the client.
        if (!level.isClientSide) level.setBlock(pos, s.cycle(POWERED), 3);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
