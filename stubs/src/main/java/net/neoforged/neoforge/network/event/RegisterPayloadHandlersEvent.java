// Plain stand-in for the host class net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
