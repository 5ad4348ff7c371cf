// Plain stand-in for the host class net.neoforged.neoforge.event.server.ServerStoppingEvent.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent {
}
