// Plain stand-in for the host class net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.
package net.neoforged.neoforge.client.event;

public class ClientPlayerNetworkEvent {
}
