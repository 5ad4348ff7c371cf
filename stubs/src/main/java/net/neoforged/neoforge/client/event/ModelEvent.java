// Plain stand-in for the host class net.neoforged.neoforge.client.event.ModelEvent.
package net.neoforged.neoforge.client.event;

public class ModelEvent {
}
