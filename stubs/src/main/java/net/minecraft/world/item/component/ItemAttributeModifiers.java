// Plain stand-in for the host class net.minecraft.world.item.component.ItemAttributeModifiers.
package net.minecraft.world.item.component;

public class ItemAttributeModifiers {
}
