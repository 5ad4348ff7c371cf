// Plain stand-in for the host class net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

public class Block implements net.minecraft.world.level.ItemLike {
}
