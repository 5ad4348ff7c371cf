// Plain stand-in for the host class net.neoforged.neoforge.registries.DeferredItem.
package net.neoforged.neoforge.registries;

public class DeferredItem<T extends net.minecraft.world.item.Item> extends net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.item.Item, T> implements net.minecraft.world.level.ItemLike {
}
