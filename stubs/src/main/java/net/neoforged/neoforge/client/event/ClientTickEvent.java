// Plain stand-in for the host class net.neoforged.neoforge.client.event.ClientTickEvent.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent {
}
