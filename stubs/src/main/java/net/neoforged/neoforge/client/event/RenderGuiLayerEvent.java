// Plain stand-in for the host class net.neoforged.neoforge.client.event.RenderGuiLayerEvent.
package net.neoforged.neoforge.client.event;

public class RenderGuiLayerEvent {
}
