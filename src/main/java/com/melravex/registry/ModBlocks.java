package com.melravex.registry;

import com.melravex.chambers.RuneBlock;
import com.melravex.tesseract.TesseractPortalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom blocks. The ones with an item are named in {@link ModItems}; the rest are placed only by
 * the mod's own code (realm generation, the chamber runes, the Tesseract sheet).
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Declared above every holder, as in ModEntities, since static fields initialize in textual
     * order.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("melravex");

    // Uru, the metal of the dwarven forge.
    public static final DeferredBlock<Block> URU_BLOCK = BLOCKS.registerSimpleBlock("uru_block",
            BlockBehaviour.Properties.ofFullCopy(Blocks.NETHERITE_BLOCK).mapColor(MapColor.COLOR_GRAY));

    // Asgardian building blocks.
    public static final DeferredBlock<Block> ASGARDIAN_STONE = BLOCKS.registerSimpleBlock("asgardian_stone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.QUARTZ_BLOCK).mapColor(MapColor.SAND));
    public static final DeferredBlock<Block> ASGARDIAN_GOLD = BLOCKS.registerSimpleBlock("asgardian_gold",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GOLD_BLOCK));
    public static final DeferredBlock<Block> ASGARDIAN_GOLD_FLUTED = BLOCKS.registerSimpleBlock("asgardian_gold_fluted",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GOLD_BLOCK));
    public static final DeferredBlock<Block> ASGARDIAN_TILES = BLOCKS.registerSimpleBlock("asgardian_tiles",
            BlockBehaviour.Properties.ofFullCopy(Blocks.QUARTZ_BLOCK).mapColor(MapColor.SAND));
    /** Full light, like a sea lantern. */
    public static final DeferredBlock<Block> ASGARDIAN_LAMP = BLOCKS.registerSimpleBlock("asgardian_lamp",
            BlockBehaviour.Properties.ofFullCopy(Blocks.QUARTZ_BLOCK).mapColor(MapColor.GOLD)
                    .sound(SoundType.GLASS).lightLevel(state -> 15));
    /** See-through like glass: no occlusion, and light passes. */
    public static final DeferredBlock<TransparentBlock> ASGARDIAN_WINDOW = BLOCKS.register("asgardian_window",
            () -> new TransparentBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS)));
    public static final DeferredBlock<Block> RADIANT_GOLD = BLOCKS.registerSimpleBlock("radiant_gold",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GOLD_BLOCK).lightLevel(state -> 10));
    /** The bridge; ClientEvents tints it by position. */
    public static final DeferredBlock<Block> BIFROST = BLOCKS.registerSimpleBlock("bifrost",
            BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS).mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .lightLevel(state -> 12));
    public static final DeferredBlock<Block> HIMINBJORG_KEYSTONE = BLOCKS.registerSimpleBlock("himinbjorg_keystone",
            BlockBehaviour.Properties.ofFullCopy(Blocks.BEACON).mapColor(MapColor.DIAMOND).lightLevel(state -> 15));

    /**
     * The cosmic waterfall at the edge of Asgard and the mist below it. Neither is solid (see
     * Mat.isSolidForPreview): entities pass through and nothing drops.
     */
    public static final DeferredBlock<Block> COSMIC_FALLS = BLOCKS.registerSimpleBlock("cosmic_falls",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).noCollission().noOcclusion()
                    .strength(-1.0f, 3600000.0f).noLootTable().lightLevel(state -> 8));
    public static final DeferredBlock<Block> COSMIC_MIST = BLOCKS.registerSimpleBlock("cosmic_mist",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).noCollission().noOcclusion()
                    .strength(-1.0f, 3600000.0f).noLootTable().lightLevel(state -> 4));
    /** The heart of Nidavellir's star. */
    public static final DeferredBlock<Block> STAR_CORE = BLOCKS.registerSimpleBlock("star_core",
            BlockBehaviour.Properties.of().mapColor(MapColor.FIRE).strength(-1.0f, 3600000.0f)
                    .noLootTable().lightLevel(state -> 15));
    /** The chamber floor runes; ChamberEntity lights and darkens them through LIT. */
    public static final DeferredBlock<RuneBlock> RUNE_STONE = BLOCKS.register("rune_stone",
            () -> new RuneBlock(BlockBehaviour.Properties.of().mapColor(MapColor.DEEPSLATE)
                    .strength(-1.0f, 3600000.0f).noLootTable()
                    .lightLevel(state -> state.getValue(RuneBlock.LIT) ? 12 : 0)));
    /** The sheet that fills a Tesseract-opened frame. */
    public static final DeferredBlock<TesseractPortalBlock> TESSERACT_PORTAL = BLOCKS.register("tesseract_portal",
            () -> new TesseractPortalBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_CYAN)
                    .noCollission().noOcclusion().strength(-1.0f, 3600000.0f).noLootTable()
                    .lightLevel(state -> 11)));
}
