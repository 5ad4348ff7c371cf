/*
 * Carries a single entity id to the client, where Network passes it to ClientFx.startDust.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: start the dust effect on an entity. */
public record DustPayload(int entityId) implements CustomPacketPayload {
    public static final Type<DustPayload> TYPE = new Type<>(MelravexMod.id("dust"));

    /**
     * VAR_INT is defined over a plain ByteBuf. cast() narrows the mapped codec to the
     * RegistryFriendlyByteBuf type the registrar needs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DustPayload> CODEC =
            ByteBufCodecs.VAR_INT.map(DustPayload::new, DustPayload::entityId).cast();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
