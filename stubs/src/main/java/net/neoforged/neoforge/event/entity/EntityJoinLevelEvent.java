// Plain stand-in for the host class net.neoforged.neoforge.event.entity.EntityJoinLevelEvent.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
