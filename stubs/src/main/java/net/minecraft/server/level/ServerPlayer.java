// Plain stand-in for the host class net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
