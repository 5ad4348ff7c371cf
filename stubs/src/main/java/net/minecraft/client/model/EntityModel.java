// Plain stand-in for the host class net.minecraft.client.model.EntityModel.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
}
