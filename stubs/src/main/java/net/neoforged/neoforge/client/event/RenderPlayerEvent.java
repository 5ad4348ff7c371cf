// Plain stand-in for the host class net.neoforged.neoforge.client.event.RenderPlayerEvent.
package net.neoforged.neoforge.client.event;

public class RenderPlayerEvent {
}
