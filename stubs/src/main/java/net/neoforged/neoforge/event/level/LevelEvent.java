// Plain stand-in for the host class net.neoforged.neoforge.event.level.LevelEvent.
package net.neoforged.neoforge.event.level;

public class LevelEvent {
}
