// Plain stand-in for the host class net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * Air here is a plain registered item, not tied to any block, unlike Minecraft, where it is an
     * AirItem bound to Blocks.AIR.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new EnderpearlItem(new Item.Properties().stacksTo(16)));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item EMERALD_BLOCK = registerBlock(Blocks.EMERALD_BLOCK);
    public static final Item OBSIDIAN = registerBlock(Blocks.OBSIDIAN);

    private static Item registerBlock(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
