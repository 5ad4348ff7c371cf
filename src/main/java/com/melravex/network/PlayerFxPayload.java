/*
 * Packs an entity id, a flag word and an auxiliary int into one custom payload. CODEC writes the
 * three as variable-length ints in that order and reads them back in the same order to rebuild the
 * record.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PlayerFxPayload(int entityId, int flags, int aux) implements CustomPacketPayload {
    public static final Type<PlayerFxPayload> TYPE =
            new Type<>(MelravexMod.id("player_fx"));

    /**
     * VAR_INT stores small non-negative values in one or two bytes, but any negative value takes
     * the full five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerFxPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PlayerFxPayload::entityId,
                    ByteBufCodecs.VAR_INT, PlayerFxPayload::flags,
                    ByteBufCodecs.VAR_INT, PlayerFxPayload::aux,
                    PlayerFxPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
