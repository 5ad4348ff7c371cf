package com.melravex.chambers;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A chamber rune stone. {@link #LIT} is switched by {@link ChamberEntity} while the chamber is
 * awake; the stone's light follows it.
 */
public class RuneBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public RuneBlock(Properties properties) {
        super(properties);
        // Runes start dark.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
