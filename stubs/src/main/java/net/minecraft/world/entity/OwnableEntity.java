// Plain stand-in for the host class net.minecraft.world.entity.OwnableEntity.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerUUID();

    default LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        return id == null ? null : ((Entity) this).level().getPlayerByUUID(id);
    }
}
