// Plain stand-in for the host class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
}
