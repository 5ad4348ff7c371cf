// Plain stand-in for the host class net.minecraft.world.level.block.LanternBlock.
package net.minecraft.world.level.block;

public class LanternBlock extends net.minecraft.world.level.block.Block {
}
