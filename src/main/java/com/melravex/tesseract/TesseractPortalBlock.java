package com.melravex.tesseract;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * One block of the sheet that {@link TesseractPortal} fills a reinforced-deepslate frame with.
 * {@link #AXIS} is the horizontal axis the sheet runs along. A player inside it is sent to
 * knowhere by {@link TesseractPortal#enter}, which keeps its own cooldown.
 */
public class TesseractPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public TesseractPortalBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Server side only; riders and mounts stay behind, as with vanilla portals.
        if (entity instanceof ServerPlayer player && !player.isPassenger() && !player.isVehicle()) {
            TesseractPortal.enter(player);
        }
    }
}
