// Plain stand-in for the host class net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
}
