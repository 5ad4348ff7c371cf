// Plain stand-in for the host class net.neoforged.neoforge.event.entity.player.PlayerEvent.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
}
