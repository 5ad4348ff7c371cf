// Plain stand-in for the host class net.minecraft.world.level.ItemLike.
package net.minecraft.world.level;

public interface ItemLike {
}
