// Plain stand-in for the host class net.neoforged.neoforge.event.tick.ServerTickEvent.
package net.neoforged.neoforge.event.tick;

public class ServerTickEvent {
}
