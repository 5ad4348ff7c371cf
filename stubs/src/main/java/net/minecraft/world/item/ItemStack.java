// Plain stand-in for the host class net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

public class ItemStack {
}
