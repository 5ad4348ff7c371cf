// Plain stand-in for the host class net.minecraft.world.level.block.LanternBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public LanternBlock(Properties p) {
        super(p);
        registerDefaultState(defaultBlockState().setValue(HANGING, false).setValue(WATERLOGGED, false));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(HANGING, WATERLOGGED); }
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Single boxes spanning the game's outer bounds; the game's lantern shapes put a narrower
        // cap box on top instead of filling the whole span.
        return s.getValue(HANGING) ? box(5, 1, 5, 11, 10, 11) : box(5, 0, 5, 11, 9, 11);
    }
}
