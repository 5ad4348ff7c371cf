// Plain stand-in for the host class net.neoforged.neoforge.event.entity.EntityTeleportEvent.
package net.neoforged.neoforge.event.entity;

public class EntityTeleportEvent {
}
