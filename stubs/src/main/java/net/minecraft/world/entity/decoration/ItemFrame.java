// Plain stand-in for the host class net.minecraft.world.entity.decoration.ItemFrame.
package net.minecraft.world.entity.decoration;

public class ItemFrame extends net.minecraft.world.entity.Entity {
}
