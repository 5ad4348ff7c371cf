// Plain stand-in for the host class net.minecraft.client.gui.screens.MenuScreens.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MenuScreens {
    private static final java.util.Map<net.minecraft.world.inventory.MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new java.util.HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            net.minecraft.world.inventory.MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A second registration for a type replaces the first here; Minecraft throws instead.
        SCREENS.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> java.util.Optional<ScreenConstructor<T, ?>> getScreenFactory(
            net.minecraft.world.inventory.MenuType<T> type) {
        return java.util.Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    /** The client's side of a server opening a menu: its own menu built from the extra data, and the screen on it. */
    public static <T extends AbstractContainerMenu> T create(net.minecraft.world.inventory.MenuType<T> type,
            net.minecraft.client.Minecraft mc, int windowId, Component title, net.minecraft.network.RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> factory = getScreenFactory(type).orElse(null);
        // Returns null quietly here; Minecraft logs a warning for a menu type with no registered
        // screen.
        if (factory == null) return null;
        T menu = type.create(windowId, mc.player.getInventory(), extraData);
        mc.player.containerMenu = menu;
        mc.setScreen(factory.create(menu, mc.player.getInventory(), title));
        return menu;
    }
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
