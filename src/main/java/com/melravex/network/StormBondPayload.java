/*
 * Carries two optional UUIDs, a bond id and a mjolnirId, as one custom payload named by TYPE.
 * CODEC encodes each field on its own, so either, both or neither may be empty.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormBondPayload(Optional<UUID> bondId, Optional<UUID> mjolnirId)
        implements CustomPacketPayload {
    public static final Type<StormBondPayload> TYPE =
            new Type<>(MelravexMod.id("storm_bond"));

    /**
     * Each optional is written as a presence boolean and, only when present, the UUID's 16 bytes.
     * An empty field costs one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormBondPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), StormBondPayload::bondId,
                    ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), StormBondPayload::mjolnirId,
                    StormBondPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
