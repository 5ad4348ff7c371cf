// Plain stand-in for the host class net.neoforged.neoforge.client.event.RegisterMenuScreensEvent.
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent {
}
