// Plain stand-in for the host class net.minecraft.world.entity.item.FallingBlockEntity.
package net.minecraft.world.entity.item;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
}
