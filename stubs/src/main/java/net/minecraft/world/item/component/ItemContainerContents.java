// Plain stand-in for the host class net.minecraft.world.item.component.ItemContainerContents.
package net.minecraft.world.item.component;

public class ItemContainerContents {
}
