// Plain stand-in for the host class net.neoforged.neoforge.client.event.EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent {
}
