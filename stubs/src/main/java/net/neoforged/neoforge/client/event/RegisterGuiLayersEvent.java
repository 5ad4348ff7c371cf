// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent {
}
