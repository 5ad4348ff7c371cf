// Plain stand-in for the host class net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
