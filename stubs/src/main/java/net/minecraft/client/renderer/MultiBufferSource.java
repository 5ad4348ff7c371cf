// Plain stand-in for the host class net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
