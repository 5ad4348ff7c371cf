/*
 * A fieldless signal that Network answers on the client by starting BifrostTravelOverlay. The
 * shared INSTANCE serves as both the value to send and the decode result.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: play the Bifrost travel overlay. */
public record BifrostTravelPayload() implements CustomPacketPayload {
    public static final BifrostTravelPayload INSTANCE = new BifrostTravelPayload();
    public static final Type<BifrostTravelPayload> TYPE = new Type<>(MelravexMod.id("bifrost_travel"));

    /**
     * A unit codec writes no bytes and always decodes to INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BifrostTravelPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
