// Plain stand-in for the host class net.minecraft.client.renderer.block.BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
