/*
 * Carries a client's in-ability choice to the server as two var-ints: the ability's ordinal and an
 * action code. Network maps the ordinal through GemAbility.byOrdinal and drops unknown ones before
 * passing the action on.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server: an in-ability choice. {@code action} is ability-specific.
 */
public record AbilityActionPayload(int ability, int action) implements CustomPacketPayload {
    public static final Type<AbilityActionPayload> TYPE = new Type<>(MelravexMod.id("ability_action"));

    /**
     * The codec's field order is the wire order, so reordering it breaks compatibility with peers
     * that use the old order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AbilityActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AbilityActionPayload::ability,
            ByteBufCodecs.VAR_INT, AbilityActionPayload::action,
            AbilityActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
