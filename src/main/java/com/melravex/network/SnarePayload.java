/*
 * Carries an entity id and an on/off flag as one custom payload, written as a variable-length int
 * followed by a single boolean byte.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SnarePayload(int entityId, boolean on) implements CustomPacketPayload {
    public static final Type<SnarePayload> TYPE =
            new Type<>(MelravexMod.id("snare"));

    /**
     * The stream holds no field names, so both ends must decode in this exact order: id first,
     * then the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SnarePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SnarePayload::entityId,
                    ByteBufCodecs.BOOL, SnarePayload::on,
                    SnarePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
