/*
 * Translates each material from the chunk generator's palette into a fixed block state through a
 * lookup table indexed by enum ordinal. The table is filled from a single switch the first time
 * any state is requested, and every later call is one array read.
 */
package com.melravex.world.asgard;

import com.melravex.registry.ModBlocks;
import com.melravex.world.asgard.gen.Mat;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Maps the chunk generator's material palette to block states. The table is
 * built on first use and cached.
 */
public final class AsgardBlocks {
    /**
     * Volatile, so a table written by one thread is seen fully built by others. Two threads racing
     * on the first call may each build a table; the later write replaces the earlier one, and both
     * hold states from the same map calls.
     */
    private static volatile BlockState[] states;

    private AsgardBlocks() {}

    /**
     * Because the table is built lazily, the ModBlocks entries are first resolved on the first
     * call here rather than when the class loads. A null material throws at ordinal().
     */
    public static BlockState get(Mat m) {
        BlockState[] s = states;
        if (s == null) {
            s = build();
            states = s;
        }
        return s[m.ordinal()];
    }

    /**
     * One slot per Mat constant, each filled at its own ordinal, so no slot is left null.
     */
    private static BlockState[] build() {
        Mat[] all = Mat.values();
        BlockState[] s = new BlockState[all.length];
        for (Mat m : all) s[m.ordinal()] = map(m);
        return s;
    }

    private static BlockState map(Mat m) {
        // A switch expression must cover every enum constant, so a new Mat value will not compile
        // until it gets a case here. CREAM and QUARTZ both map to the Asgardian stone state.
        return switch (m) {
            case AIR -> Blocks.AIR.defaultBlockState();
            case STONE -> Blocks.STONE.defaultBlockState();
            case DEEPSLATE -> Blocks.DEEPSLATE.defaultBlockState();
            case DIRT -> Blocks.DIRT.defaultBlockState();
            case GRASS -> Blocks.GRASS_BLOCK.defaultBlockState();
            case SAND -> Blocks.SAND.defaultBlockState();
            case GRAVEL -> Blocks.GRAVEL.defaultBlockState();
            case SNOW -> Blocks.SNOW_BLOCK.defaultBlockState();
            case WATER -> Blocks.WATER.defaultBlockState();
            case CREAM -> ModBlocks.ASGARDIAN_STONE.get().defaultBlockState();
            case PAVING -> ModBlocks.ASGARDIAN_TILES.get().defaultBlockState();
            case GOLD -> ModBlocks.ASGARDIAN_GOLD.get().defaultBlockState();
            case GOLD_FLUTED -> ModBlocks.ASGARDIAN_GOLD_FLUTED.get().defaultBlockState();
            case GOLD_BLOCK -> ModBlocks.RADIANT_GOLD.get().defaultBlockState();
            case QUARTZ -> ModBlocks.ASGARDIAN_STONE.get().defaultBlockState();
            case GLASS -> ModBlocks.ASGARDIAN_WINDOW.get().defaultBlockState();
            case LIGHT -> ModBlocks.ASGARDIAN_LAMP.get().defaultBlockState();
            case SEA_LANTERN -> Blocks.SEA_LANTERN.defaultBlockState();
            case LANTERN -> Blocks.LANTERN.defaultBlockState();
            case BIFROST -> ModBlocks.BIFROST.get().defaultBlockState();
            case KEYSTONE -> ModBlocks.HIMINBJORG_KEYSTONE.get().defaultBlockState();
            case FALLS -> ModBlocks.COSMIC_FALLS.get().defaultBlockState();
            case MIST -> ModBlocks.COSMIC_MIST.get().defaultBlockState();
            case LOG -> Blocks.OAK_LOG.defaultBlockState();
            // PERSISTENT keeps generated leaves from decaying when no log is near them.
            case LEAVES -> Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
            case BLOSSOM -> Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
            case PLANKS -> Blocks.OAK_PLANKS.defaultBlockState();
            case CAMPFIRE -> Blocks.CAMPFIRE.defaultBlockState();
            case RED_CARPET -> Blocks.RED_CARPET.defaultBlockState();
            case POPPY -> Blocks.POPPY.defaultBlockState();
            case DANDELION -> Blocks.DANDELION.defaultBlockState();
            case CORNFLOWER -> Blocks.CORNFLOWER.defaultBlockState();
            case LILY -> Blocks.LILY_OF_THE_VALLEY.defaultBlockState();
            case SHORT_GRASS -> Blocks.SHORT_GRASS.defaultBlockState();
            // Only FACING is set for ladders and stairs; every other property keeps the block's
            // default.
            case LADDER_N -> Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH);
            case LADDER_E -> Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.EAST);
            case LADDER_S -> Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH);
            case LADDER_W -> Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.WEST);
            case STAIRS_N -> Blocks.SMOOTH_SANDSTONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.NORTH);
            case STAIRS_E -> Blocks.SMOOTH_SANDSTONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.EAST);
            case STAIRS_S -> Blocks.SMOOTH_SANDSTONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH);
            case STAIRS_W -> Blocks.SMOOTH_SANDSTONE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.WEST);
        };
    }
}
