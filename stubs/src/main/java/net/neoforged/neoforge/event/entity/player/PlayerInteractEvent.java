// Plain stand-in for the host class net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.
package net.neoforged.neoforge.event.entity.player;

public class PlayerInteractEvent {
}
