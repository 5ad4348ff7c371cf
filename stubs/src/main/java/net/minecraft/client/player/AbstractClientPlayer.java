// Plain stand-in for the host class net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
}
