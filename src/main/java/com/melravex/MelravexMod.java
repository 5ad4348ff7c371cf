/*
 * Entry point for the mod: the constructor gets the mod event bus, hands it to each registry
 * holder in turn, adds the network registration as a bus listener and then initialises the rules,
 * while id builds locations in the mod's namespace.
 */
package com.melravex;

import com.melravex.network.Network;
import com.melravex.power.ModRules;
import com.melravex.registry.ModAttachments;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModComponents;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModFeatures;
import com.melravex.registry.ModItems;
import com.melravex.registry.ModMenus;
import com.melravex.registry.ModSounds;
import com.melravex.registry.ModStructures;
import com.melravex.registry.ModTabs;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(MelravexMod.MOD_ID)
public class MelravexMod {
    public static final String MOD_ID = "melravex";

    /**
     * Builds an id in this mod's namespace, e.g. id("gauntlet") gives melravex:gauntlet.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public MelravexMod(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModComponents.COMPONENTS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModTabs.TABS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
        ModStructures.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        // Network::register is only added as a listener here, so it runs when the bus posts its
        // event, not during construction.
        modBus.addListener(Network::register);
        // Called directly, after every registry holder has been handed the bus.
        ModRules.init();
    }
}
