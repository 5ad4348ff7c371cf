// Plain stand-in for the host class net.minecraft.world.entity.TraceableEntity.
package net.minecraft.world.entity;

public interface TraceableEntity {
    Entity getOwner();
}
