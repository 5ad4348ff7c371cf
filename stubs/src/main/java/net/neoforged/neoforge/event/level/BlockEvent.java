// Plain stand-in for the host class net.neoforged.neoforge.event.level.BlockEvent.
package net.neoforged.neoforge.event.level;

public class BlockEvent {
}
