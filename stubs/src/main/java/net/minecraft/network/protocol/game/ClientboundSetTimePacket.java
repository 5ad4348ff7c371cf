// Plain stand-in for the host class net.minecraft.network.protocol.game.ClientboundSetTimePacket.
package net.minecraft.network.protocol.game;

public class ClientboundSetTimePacket {
}
