// Plain stand-in for the host class net.minecraft.client.renderer.entity.layers.EyesLayer.
package net.minecraft.client.renderer.entity.layers;

public abstract class EyesLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.layers.RenderLayer<T, M> {
}
