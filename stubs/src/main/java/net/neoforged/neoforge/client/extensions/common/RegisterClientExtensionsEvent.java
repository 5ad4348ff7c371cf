// Plain stand-in for the host class net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private final Map<Item, IClientItemExtensions> items = new LinkedHashMap<>();

    /**
     * A repeated item here just replaces its earlier extensions, whereas NeoForge throws
     * IllegalStateException for a second registration.
     */
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            this.items.put(item, extensions);
            IClientItemExtensions.REGISTERED.put(item, extensions);
        }
    }

    public boolean isItemRegistered(Item item) { return items.containsKey(item); }

    public Map<Item, IClientItemExtensions> getItems() { return items; }
}
