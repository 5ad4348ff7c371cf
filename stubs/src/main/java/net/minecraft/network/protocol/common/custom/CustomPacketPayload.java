// Plain stand-in for the host class net.minecraft.network.protocol.common.custom.CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
