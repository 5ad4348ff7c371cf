// Plain stand-in for the host class net.minecraft.client.renderer.item.ItemProperties.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
