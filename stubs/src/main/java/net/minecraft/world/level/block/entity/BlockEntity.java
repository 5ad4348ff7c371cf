// Plain stand-in for the host class net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
