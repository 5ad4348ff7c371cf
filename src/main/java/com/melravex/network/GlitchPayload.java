/*
 * A fieldless signal whose arrival makes Network start GlitchOverlay on the client. The codec
 * writes nothing and always yields INSTANCE.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: start the glitch overlay. */
public record GlitchPayload() implements CustomPacketPayload {
    public static final GlitchPayload INSTANCE = new GlitchPayload();
    public static final Type<GlitchPayload> TYPE = new Type<>(MelravexMod.id("glitch"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GlitchPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
