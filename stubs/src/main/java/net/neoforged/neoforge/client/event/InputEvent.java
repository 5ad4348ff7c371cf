// Plain stand-in for the host class net.neoforged.neoforge.client.event.InputEvent.
package net.neoforged.neoforge.client.event;

public class InputEvent {
}
