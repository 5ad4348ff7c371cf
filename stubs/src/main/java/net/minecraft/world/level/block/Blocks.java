// Plain stand-in for the host class net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Registers a fixed set of blocks in BuiltInRegistries.BLOCK as the class loads, in declaration
 * order. Many entries are a plain Block or the local ShapedBlock where the game uses a dedicated
 * class, so they lack that class's state properties and behaviour.
 */
public class Blocks {
    /**
     * The game's air blocks are AirBlock instances; these are plain Blocks with the same flags.
     */
    public static final Block AIR = reg("air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block CAVE_AIR = reg("cave_air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block VOID_AIR = reg("void_air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    public static final Block STONE = reg("stone", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block ANDESITE = reg("andesite", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block POLISHED_ANDESITE = reg("polished_andesite", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block POLISHED_DIORITE = reg("polished_diorite", new Block(Properties.of().strength(1.5f, 6.0f)));
    /**
     * A plain Block with no snowy property and no spreading, unlike the game's GrassBlock.
     */
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(Properties.of().strength(0.6f, 0.6f).randomTicks()));
    public static final Block DIRT = reg("dirt", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block COARSE_DIRT = reg("coarse_dirt", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(Properties.of().strength(2.0f, 3.0f)));
    public static final Block SPRUCE_PLANKS = reg("spruce_planks", new Block(Properties.of().strength(2.0f, 3.0f)));
    public static final Block DARK_OAK_PLANKS = reg("dark_oak_planks", new Block(Properties.of().strength(2.0f, 3.0f)));
    public static final Block BEDROCK = reg("bedrock", new Block(Properties.of().strength(-1.0f, 3600000.0f).noLootTable()));
    /**
     * Sand and gravel never fall here, unlike the game's falling-block classes.
     */
    public static final Block SAND = reg("sand", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block GRAVEL = reg("gravel", new Block(Properties.of().strength(0.6f, 0.6f)));
    /**
     * The game's logs are RotatedPillarBlock with an axis property, as are its quartz pillar, bone
     * block and deepslate; here all of these are plain Blocks with no axis.
     */
    public static final Block OAK_LOG = reg("oak_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block STRIPPED_BIRCH_LOG = reg("stripped_birch_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block STRIPPED_DARK_OAK_LOG = reg("stripped_dark_oak_log", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block GOLD_BLOCK = reg("gold_block", new Block(Properties.of().strength(3.0f, 6.0f)));
    public static final Block IRON_BLOCK = reg("iron_block", new Block(Properties.of().strength(5.0f, 6.0f)));
    public static final Block BRICKS = reg("bricks", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block BOOKSHELF = reg("bookshelf", new Block(Properties.of().strength(1.5f, 1.5f)));
    public static final Block RED_WOOL = reg("red_wool", new Block(Properties.of().strength(0.8f, 0.8f)));
    public static final Block SMOOTH_STONE = reg("smooth_stone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block SMOOTH_QUARTZ = reg("smooth_quartz", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block SMOOTH_BASALT = reg("smooth_basalt", new Block(Properties.of().strength(1.25f, 4.2f)));
    public static final Block QUARTZ_BLOCK = reg("quartz_block", new Block(Properties.of().strength(0.8f, 0.8f)));
    public static final Block QUARTZ_PILLAR = reg("quartz_pillar", new Block(Properties.of().strength(0.8f, 0.8f)));
    public static final Block SMOOTH_SANDSTONE = reg("smooth_sandstone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block SEA_LANTERN = reg("sea_lantern", new Block(Properties.of().strength(0.3f, 0.3f).lightLevel(s -> 15)));
    /**
     * No charge property and no light here, while the game's respawn anchor glows according to its
     * charge.
     */
    public static final Block RESPAWN_ANCHOR = reg("respawn_anchor", new Block(Properties.of().strength(50.0f, 1200.0f)));
    public static final Block LODESTONE = reg("lodestone", new Block(Properties.of().strength(3.5f, 3.5f)));
    public static final Block REINFORCED_DEEPSLATE = reg("reinforced_deepslate", new Block(Properties.of().strength(55.0f, 1200.0f)));
    public static final Block DEEPSLATE = reg("deepslate", new Block(Properties.of().strength(3.0f, 6.0f)));
    public static final Block COBBLED_DEEPSLATE = reg("cobbled_deepslate", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block POLISHED_DEEPSLATE = reg("polished_deepslate", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block DEEPSLATE_BRICKS = reg("deepslate_bricks", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block DEEPSLATE_TILES = reg("deepslate_tiles", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block CRACKED_DEEPSLATE_TILES = reg("cracked_deepslate_tiles", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block CHISELED_DEEPSLATE = reg("chiseled_deepslate", new Block(Properties.of().strength(3.5f, 6.0f)));
    public static final Block TUFF = reg("tuff", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block CALCITE = reg("calcite", new Block(Properties.of().strength(0.75f, 0.75f)));
    public static final Block DRIPSTONE_BLOCK = reg("dripstone_block", new Block(Properties.of().strength(1.5f, 1.0f)));
    public static final Block BLACKSTONE = reg("blackstone", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block POLISHED_BLACKSTONE = reg("polished_blackstone", new Block(Properties.of().strength(2.0f, 6.0f)));
    public static final Block POLISHED_BLACKSTONE_BRICKS = reg("polished_blackstone_bricks", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block STONE_BRICKS = reg("stone_bricks", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block CHISELED_STONE_BRICKS = reg("chiseled_stone_bricks", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block CRYING_OBSIDIAN = reg("crying_obsidian", new Block(Properties.of().strength(50.0f, 1200.0f).lightLevel(s -> 10)));
    public static final Block MAGMA_BLOCK = reg("magma_block", new Block(Properties.of().strength(0.5f, 0.5f).lightLevel(s -> 3)));
    public static final Block BONE_BLOCK = reg("bone_block", new Block(Properties.of().strength(2.0f, 2.0f)));
    public static final Block BLACK_CONCRETE = reg("black_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block CYAN_CONCRETE = reg("cyan_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block GRAY_CONCRETE = reg("gray_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block LIGHT_GRAY_CONCRETE = reg("light_gray_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block LIME_CONCRETE = reg("lime_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block MAGENTA_CONCRETE = reg("magenta_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block ORANGE_CONCRETE = reg("orange_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    public static final Block RED_CONCRETE = reg("red_concrete", new Block(Properties.of().strength(1.8f, 1.8f)));
    /**
     * A plain Block that neither falls nor hardens in water, unlike the game's concrete powder.
     */
    public static final Block LIGHT_GRAY_CONCRETE_POWDER = reg("light_gray_concrete_powder", new Block(Properties.of().strength(0.5f, 0.5f)));
    public static final Block PACKED_ICE = reg("packed_ice", new Block(Properties.of().strength(0.5f, 0.5f).friction(0.98f)));
    public static final Block BLUE_ICE = reg("blue_ice", new Block(Properties.of().strength(2.8f, 2.8f).friction(0.989f)));
    public static final Block SNOW_BLOCK = reg("snow_block", new Block(Properties.of().strength(0.2f, 0.2f)));
    public static final Block OXIDIZED_CUT_COPPER = reg("oxidized_cut_copper", new Block(Properties.of().strength(3.0f, 6.0f)));
    public static final Block PEARLESCENT_FROGLIGHT = reg("pearlescent_froglight", new Block(Properties.of().strength(0.3f, 0.3f).lightLevel(s -> 15)));
    public static final Block NETHERITE_BLOCK = reg("netherite_block", new Block(Properties.of().strength(50.0f, 1200.0f)));
    public static final Block BEACON = reg("beacon", new Block(Properties.of().strength(3.0f, 3.0f).noOcclusion().lightLevel(s -> 15)));
    public static final Block GLASS = reg("glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block TINTED_GLASS = reg("tinted_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block BARRIER = reg("barrier", new Block(Properties.of().strength(-1.0f, 3600000.0f).noOcclusion().noLootTable()));
    public static final Block CYAN_STAINED_GLASS = reg("cyan_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block LIGHT_BLUE_STAINED_GLASS = reg("light_blue_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block LIME_STAINED_GLASS = reg("lime_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block MAGENTA_STAINED_GLASS = reg("magenta_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block ORANGE_STAINED_GLASS = reg("orange_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block RED_STAINED_GLASS = reg("red_stained_glass", new Block(Properties.of().strength(0.3f, 0.3f).noOcclusion().sound(SoundType.GLASS)));
    public static final Block WATER = reg("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).noCollission().replaceable().liquid().noLootTable().strength(100.0f)));
    public static final Block LAVA = reg("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().replaceable().liquid().noLootTable().strength(100.0f).lightLevel(s -> 15)));
    public static final Block SHORT_GRASS = reg("short_grass", new ShapedBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS).replaceable(), box(2, 0, 2, 14, 13, 14)));
    public static final Block DANDELION = reg("dandelion", new ShapedBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS), box(5, 0, 5, 11, 10, 11)));
    public static final Block POPPY = reg("poppy", new ShapedBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS), box(5, 0, 5, 11, 10, 11)));
    public static final Block CORNFLOWER = reg("cornflower", new ShapedBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS), box(5, 0, 5, 11, 10, 11)));
    public static final Block LILY_OF_THE_VALLEY = reg("lily_of_the_valley", new ShapedBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS), box(5, 0, 5, 11, 10, 11)));
    public static final Block OAK_LEAVES = reg("oak_leaves", new LeavesBlock(Properties.of().strength(0.2f).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final Block FLOWERING_AZALEA_LEAVES = reg("flowering_azalea_leaves", new LeavesBlock(Properties.of().strength(0.2f).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final Block SMOOTH_STONE_SLAB = reg("smooth_stone_slab", new SlabBlock(Properties.of().strength(2.0f, 6.0f)));
    public static final Block SMOOTH_QUARTZ_SLAB = reg("smooth_quartz_slab", new SlabBlock(Properties.of().strength(2.0f, 6.0f)));
    public static final Block DARK_OAK_SLAB = reg("dark_oak_slab", new SlabBlock(Properties.of().strength(2.0f, 3.0f)));
    public static final Block DARK_OAK_STAIRS = reg("dark_oak_stairs", new StairBlock(DARK_OAK_PLANKS.defaultBlockState(), Properties.ofFullCopy(DARK_OAK_PLANKS)));
    public static final Block SMOOTH_SANDSTONE_STAIRS = reg("smooth_sandstone_stairs", new StairBlock(SMOOTH_SANDSTONE.defaultBlockState(), Properties.ofFullCopy(SMOOTH_SANDSTONE)));
    public static final Block LADDER = reg("ladder", new LadderBlock(Properties.of().strength(0.4f).noOcclusion()));
    public static final Block LANTERN = reg("lantern", new LanternBlock(Properties.of().strength(3.5f).noOcclusion().sound(SoundType.LANTERN).lightLevel(s -> 15)));
    /**
     * One fixed shape with no lit or facing property, unlike the game's CampfireBlock.
     */
    public static final Block CAMPFIRE = reg("campfire", new ShapedBlock(Properties.of().strength(2.0f).noOcclusion().lightLevel(s -> 15), box(0, 0, 0, 16, 7, 16)));
    public static final Block RED_CARPET = reg("red_carpet", new ShapedBlock(Properties.of().strength(0.1f).noOcclusion(), box(0, 0, 0, 16, 1, 16)));
    /**
     * Always the upright post; the game's ChainBlock has an axis property and turns its shape to
     * match it.
     */
    public static final Block CHAIN = reg("chain", new ShapedBlock(Properties.of().strength(5.0f, 6.0f).noOcclusion(), box(6.5, 0, 6.5, 9.5, 16, 9.5)));
    public static final Block BIRCH_FENCE = reg("birch_fence", new FenceBlock(Properties.of().strength(2.0f, 3.0f).forceSolidOn()));
    public static final Block DARK_OAK_FENCE = reg("dark_oak_fence", new FenceBlock(Properties.of().strength(2.0f, 3.0f).forceSolidOn()));
    /**
     * Only the central post, with no connection properties, unlike the game's WallBlock, which
     * adds arms toward its neighbours.
     */
    public static final Block POLISHED_BLACKSTONE_WALL = reg("polished_blackstone_wall", new ShapedBlock(Properties.of().strength(2.0f, 6.0f).noOcclusion().forceSolidOn(), box(4, 0, 4, 12, 16, 12)));
    public static final Block SKELETON_SKULL = reg("skeleton_skull", new ShapedBlock(Properties.of().strength(1.0f).noOcclusion(), box(4, 0, 4, 12, 8, 12)));
    /**
     * Always the upward-pointing shape; the game's cluster has a facing property and turns its
     * shape to match it.
     */
    public static final Block AMETHYST_CLUSTER = reg("amethyst_cluster", new ShapedBlock(Properties.of().strength(1.5f).noOcclusion().forceSolidOn().lightLevel(s -> 5), box(3, 0, 3, 13, 7, 13)));
    public static final Block ENCHANTING_TABLE = reg("enchanting_table", new ShapedBlock(Properties.of().strength(5.0f, 1200.0f).noOcclusion().lightLevel(s -> 7), box(0, 0, 0, 16, 12, 16)));
    public static final Block EMERALD_BLOCK = reg("emerald_block", new Block(Properties.of().strength(5.0f, 6.0f)));
    public static final Block OBSIDIAN = reg("obsidian", new Block(Properties.of().strength(50.0f, 1200.0f)));
    public static final Block CRACKED_STONE_BRICKS = reg("cracked_stone_bricks", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block MOSSY_STONE_BRICKS = reg("mossy_stone_bricks", new Block(Properties.of().strength(1.5f, 6.0f)));
    public static final Block CHISELED_QUARTZ_BLOCK = reg("chiseled_quartz_block", new Block(Properties.of().strength(0.8f)));
    public static final Block LEVER = reg("lever", new LeverBlock(Properties.of().noCollission().strength(0.5f)));

    private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }
    private static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return Block.box(x1, y1, z1, x2, y2, z2); }
}

/** A block of fixed, smaller-than-full shape (plants, carpets, posts, lanterns ...). */
class ShapedBlock extends Block {
    private final VoxelShape shape;

    ShapedBlock(Properties p, VoxelShape shape) { super(p); this.shape = shape; }

    /**
     * Returns the same shape for every state and position.
     */
    @Override protected VoxelShape getShape(BlockState s, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape; }
}
