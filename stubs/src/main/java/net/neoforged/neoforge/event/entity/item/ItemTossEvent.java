// Plain stand-in for the host class net.neoforged.neoforge.event.entity.item.ItemTossEvent.
package net.neoforged.neoforge.event.entity.item;

public class ItemTossEvent {
}
