// Plain stand-in for the host class net.neoforged.neoforge.event.RegisterCommandsEvent.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent extends net.neoforged.bus.api.Event {
}
