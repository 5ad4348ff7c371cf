/*
 * Declares the mod's items in a deferred item register under "melravex". One plain ingot, a block
 * item for each listed block, and single-stack equipment items are constructed lazily when the
 * register is processed. Block items take their name from the block holders in ModBlocks, so those
 * blocks must resolve first. Several item classes are reused with a type or kind argument: six gem
 * items share GemItem with a GemType, and three containers share ContainerItem with a
 * ContainerKind.
 */
package com.melravex.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModItems() {}

    /**
     * Items land in the "melravex" namespace like the other registers here.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("melravex");

    /**
     * Default properties, so it stacks to the normal maximum and has common rarity.
     */
    public static final DeferredItem<Item> URU_INGOT = ITEMS.registerSimpleItem("uru_ingot",
            new Item.Properties());

    /**
     * registerSimpleBlockItem takes the item's name from the block holder's registered name and
     * uses default properties, so the block item and its block always share one id.
     */
    public static final DeferredItem<BlockItem> URU_BLOCK = ITEMS.registerSimpleBlockItem(ModBlocks.URU_BLOCK);
    // Asgardian building blocks.
    public static final DeferredItem<BlockItem> ASGARDIAN_STONE =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_STONE);
    public static final DeferredItem<BlockItem> ASGARDIAN_GOLD =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_GOLD);
    public static final DeferredItem<BlockItem> ASGARDIAN_GOLD_FLUTED =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_GOLD_FLUTED);
    public static final DeferredItem<BlockItem> ASGARDIAN_TILES =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_TILES);
    public static final DeferredItem<BlockItem> ASGARDIAN_LAMP =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_LAMP);
    public static final DeferredItem<BlockItem> ASGARDIAN_WINDOW =
            ITEMS.registerSimpleBlockItem(ModBlocks.ASGARDIAN_WINDOW);
    public static final DeferredItem<BlockItem> RADIANT_GOLD =
            ITEMS.registerSimpleBlockItem(ModBlocks.RADIANT_GOLD);
    public static final DeferredItem<BlockItem> BIFROST =
            ITEMS.registerSimpleBlockItem(ModBlocks.BIFROST);
    public static final DeferredItem<BlockItem> HIMINBJORG_KEYSTONE =
            ITEMS.registerSimpleBlockItem(ModBlocks.HIMINBJORG_KEYSTONE);

    /**
     * stacksTo(1) keeps each gauntlet in its own slot. fireResistant lets the dropped item survive
     * fire and lava. The attribute modifiers come from GauntletItem.createAttributes and apply
     * when the item is held.
     */
    public static final DeferredItem<com.melravex.gauntlet.GauntletItem> GAUNTLET =
            ITEMS.register("infinity_gauntlet", () -> new com.melravex.gauntlet.GauntletItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                            .attributes(com.melravex.gauntlet.GauntletItem.createAttributes())));

    /**
     * The six stone items are one class told apart only by their GemType. Each is single-stack,
     * fire-resistant and RARE, one rarity step below the gauntlet's EPIC.
     */
    public static final DeferredItem<com.melravex.gauntlet.GemItem> SPACE_STONE =
            ITEMS.register("space_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.SPACE,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));
    public static final DeferredItem<com.melravex.gauntlet.GemItem> TIME_STONE =
            ITEMS.register("time_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.TIME,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));
    public static final DeferredItem<com.melravex.gauntlet.GemItem> MIND_STONE =
            ITEMS.register("mind_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.MIND,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));
    public static final DeferredItem<com.melravex.gauntlet.GemItem> REALITY_STONE =
            ITEMS.register("reality_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.REALITY,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));
    public static final DeferredItem<com.melravex.gauntlet.GemItem> POWER_STONE =
            ITEMS.register("power_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.POWER,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));
    public static final DeferredItem<com.melravex.gauntlet.GemItem> SOUL_STONE =
            ITEMS.register("soul_stone", () -> new com.melravex.gauntlet.GemItem(com.melravex.gauntlet.GemType.SOUL,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant()));

    /**
     * Attribute modifiers come from StormbreakerItem.createAttributes.
     */
    public static final DeferredItem<com.melravex.storm.StormbreakerItem> STORMBREAKER =
            ITEMS.register("stormbreaker", () -> new com.melravex.storm.StormbreakerItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                            .attributes(com.melravex.storm.StormbreakerItem.createAttributes())));

    /**
     * Unlike the other weapons, it takes its modifiers from a method named
     * createMjolnirAttributes.
     */
    public static final DeferredItem<com.melravex.storm.MjolnirItem> MJOLNIR =
            ITEMS.register("mjolnir", () -> new com.melravex.storm.MjolnirItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                            .attributes(com.melravex.storm.MjolnirItem.createMjolnirAttributes())));

    // The Hofund, a netherite-tier sword.
    public static final DeferredItem<net.minecraft.world.item.SwordItem> HOFUND =
            ITEMS.register("hofund", () -> new net.minecraft.world.item.SwordItem(
                    net.minecraft.world.item.Tiers.NETHERITE,
                    new Item.Properties().rarity(Rarity.EPIC).fireResistant()
                            .attributes(net.minecraft.world.item.SwordItem.createAttributes(
                                    net.minecraft.world.item.Tiers.NETHERITE, 5, -2.4f))));

    // Containers.
    public static final DeferredItem<com.melravex.container.ContainerItem> TESSERACT =
            ITEMS.register("tesseract", () -> new com.melravex.container.ContainerItem(
                    com.melravex.container.ContainerKind.TESSERACT,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
    /**
     * Same ContainerItem class as the Tesseract; only the ContainerKind differs.
     */
    public static final DeferredItem<com.melravex.container.ContainerItem> AETHER =
            ITEMS.register("aether", () -> new com.melravex.container.ContainerItem(
                    com.melravex.container.ContainerKind.AETHER,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
    /**
     * Single-stack, EPIC and fire-resistant, with no attribute modifiers.
     */
    public static final DeferredItem<com.melravex.eye.EyeItem> EYE_OF_AGAMOTTO =
            ITEMS.register("eye_of_agamotto", () -> new com.melravex.eye.EyeItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /**
     * Uses the same single-stack, EPIC, fire-resistant properties as the Eye.
     */
    public static final DeferredItem<com.melravex.eye.VishantiBookItem> BOOK_OF_VISHANTI =
            ITEMS.register("book_of_vishanti", () -> new com.melravex.eye.VishantiBookItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));
    /**
     * A third ContainerItem, distinguished by the ORB kind.
     */
    public static final DeferredItem<com.melravex.container.ContainerItem> ORB =
            ITEMS.register("orb", () -> new com.melravex.container.ContainerItem(
                    com.melravex.container.ContainerKind.ORB,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

}
