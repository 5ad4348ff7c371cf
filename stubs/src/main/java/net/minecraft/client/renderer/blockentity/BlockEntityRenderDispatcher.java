// Plain stand-in for the host class net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
