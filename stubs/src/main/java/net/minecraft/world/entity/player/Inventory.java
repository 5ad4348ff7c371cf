// Plain stand-in for the host class net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
