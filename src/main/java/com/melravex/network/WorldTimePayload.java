/*
 * Carries a float rate and two booleans, frozen and time, as one custom payload. CODEC writes the
 * four-byte float and then one byte per boolean.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WorldTimePayload(float rate, boolean frozen, boolean time) implements CustomPacketPayload {
    public static final Type<WorldTimePayload> TYPE =
            new Type<>(MelravexMod.id("world_time"));

    /**
     * Both booleans use the same codec and the stream has no field names, so swapping these two
     * lines would silently exchange frozen and time on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorldTimePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, WorldTimePayload::rate,
                    ByteBufCodecs.BOOL, WorldTimePayload::frozen,
                    ByteBufCodecs.BOOL, WorldTimePayload::time,
                    WorldTimePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
