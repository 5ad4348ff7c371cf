// Plain stand-in for the host class net.minecraft.world.MenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();

    default boolean shouldTriggerClientSideContainerClosingOnOpen() {
        return true;
    }
}
