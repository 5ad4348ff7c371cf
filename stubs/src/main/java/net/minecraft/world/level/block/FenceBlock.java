// Plain stand-in for the host class net.minecraft.world.level.block.FenceBlock.
package net.minecraft.world.level.block;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties p) { super(2.0f, 2.0f, 16.0f, 16.0f, 24.0f, p); }
}
