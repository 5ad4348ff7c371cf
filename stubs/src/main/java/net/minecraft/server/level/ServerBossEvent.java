// Plain stand-in for the host class net.minecraft.server.level.ServerBossEvent.
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
