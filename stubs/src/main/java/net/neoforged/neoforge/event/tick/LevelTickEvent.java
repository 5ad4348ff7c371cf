// Plain stand-in for the host class net.neoforged.neoforge.event.tick.LevelTickEvent.
package net.neoforged.neoforge.event.tick;

public class LevelTickEvent {
}
