// Plain stand-in for the host class net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
