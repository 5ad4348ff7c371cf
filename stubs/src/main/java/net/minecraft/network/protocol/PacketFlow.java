// Plain stand-in for the host class net.minecraft.network.protocol.PacketFlow.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;
    public PacketFlow getOpposite() { return this == CLIENTBOUND ? SERVERBOUND : CLIENTBOUND; }
    public boolean isClientbound() { return this == CLIENTBOUND; }
    public boolean isServerbound() { return this == SERVERBOUND; }
}
