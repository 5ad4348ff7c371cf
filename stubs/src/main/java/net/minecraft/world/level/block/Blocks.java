// Plain stand-in for the host class net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

public class Blocks {
}
