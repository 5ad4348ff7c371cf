// Plain stand-in for the host class net.minecraft.world.level.block.LadderBlock.
package net.minecraft.world.level.block;

public class LadderBlock extends net.minecraft.world.level.block.Block {
}
