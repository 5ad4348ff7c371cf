// Plain stand-in for the host class net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/**
 * Lacks Minecraft's queries such as isDescending.
 */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) { return new EntityCollisionContext(entity); }

    record EntityCollisionContext(Entity entity) implements CollisionContext {}
}
