// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.
package net.neoforged.neoforge.client.event;

public class RegisterColorHandlersEvent {
}
