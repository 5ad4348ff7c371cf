// Plain stand-in for the host class net.minecraft.client.renderer.entity.ItemRenderer.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
