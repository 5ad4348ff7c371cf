// Plain stand-in for the host class net.neoforged.neoforge.event.tick.PlayerTickEvent.
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
}
