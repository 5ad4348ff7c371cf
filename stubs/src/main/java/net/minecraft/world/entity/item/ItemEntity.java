// Plain stand-in for the host class net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
