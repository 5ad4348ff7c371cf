// Plain stand-in for the host class net.minecraft.world.level.block.TransparentBlock.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(Properties p) { super(p); }
}
