// Plain stand-in for the host class net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
