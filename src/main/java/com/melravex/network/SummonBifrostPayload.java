/*
 * Carries a dimension id and an x, y, z position as one custom payload. CODEC writes the
 * ResourceLocation as a string, then the three doubles in order, and rebuilds the record from
 * them.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SummonBifrostPayload(ResourceLocation dimension, double x, double y, double z)
        implements CustomPacketPayload {
    public static final Type<SummonBifrostPayload> TYPE = new Type<>(MelravexMod.id("summon_bifrost"));

    /**
     * Coordinates travel as full 8-byte doubles, so a fractional position such as 10.5, 64.0,
     * -3.25 arrives unchanged, with no rounding to block positions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SummonBifrostPayload> CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, SummonBifrostPayload::dimension,
            ByteBufCodecs.DOUBLE, SummonBifrostPayload::x,
            ByteBufCodecs.DOUBLE, SummonBifrostPayload::y,
            ByteBufCodecs.DOUBLE, SummonBifrostPayload::z,
            SummonBifrostPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
