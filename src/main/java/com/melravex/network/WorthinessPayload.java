/*
 * Wraps a single int value in a custom payload named by TYPE, encoded as one variable-length int.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WorthinessPayload(int value) implements CustomPacketPayload {
    public static final Type<WorthinessPayload> TYPE =
            new Type<>(MelravexMod.id("worthiness"));

    /**
     * VAR_INT packs seven bits per byte, so a value from 0 to 127 takes one byte and 300 takes
     * two.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorthinessPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, WorthinessPayload::value,
                    WorthinessPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
