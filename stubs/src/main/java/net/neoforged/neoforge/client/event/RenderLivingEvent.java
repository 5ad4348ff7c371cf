// Plain stand-in for the host class net.neoforged.neoforge.client.event.RenderLivingEvent.
package net.neoforged.neoforge.client.event;

public class RenderLivingEvent {
}
