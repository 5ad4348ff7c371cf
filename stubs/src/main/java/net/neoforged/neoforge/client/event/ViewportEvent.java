// Plain stand-in for the host class net.neoforged.neoforge.client.event.ViewportEvent.
package net.neoforged.neoforge.client.event;

public class ViewportEvent {
}
