// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent.
package net.neoforged.neoforge.client.event;

public class RegisterKeyMappingsEvent {
}
