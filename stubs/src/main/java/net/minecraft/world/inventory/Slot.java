// Plain stand-in for the host class net.minecraft.world.inventory.Slot.
package net.minecraft.world.inventory;

public class Slot {
}
