// Plain stand-in for the host class net.minecraft.client.renderer.entity.RenderLayerParent.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
}
