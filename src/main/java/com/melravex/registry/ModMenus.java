/*
 * Registers the Gauntlet menu type in a deferred menu register under "melravex". It is created
 * through NeoForge's extension factory, which passes the menu constructor a buffer of extra data
 * sent when the menu is opened.
 */
package com.melravex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModMenus() {}

    /**
     * The holder resolves once this register is processed.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "melravex");

    // The Gauntlet menu.
    public static final DeferredHolder<MenuType<?>, MenuType<com.melravex.gauntlet.GauntletMenu>> GAUNTLET =
            MENUS.register("gauntlet", () -> IMenuTypeExtension.create(com.melravex.gauntlet.GauntletMenu::new));

}
