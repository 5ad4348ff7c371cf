// Plain stand-in for the host class net.neoforged.neoforge.event.entity.player.PlayerContainerEvent.
package net.neoforged.neoforge.event.entity.player;

public class PlayerContainerEvent {
}
