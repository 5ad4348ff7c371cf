package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server: use an ability. {@code ability} is the GemAbility ordinal.
 */
public record UseAbilityPayload(int ability) implements CustomPacketPayload {
    public static final Type<UseAbilityPayload> TYPE = new Type<>(MelravexMod.id("use_ability"));

    /**
     * The ordinal as a var-int. The server resolves it with GemAbility.byOrdinal and drops the
     * packet if it is unknown.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UseAbilityPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, UseAbilityPayload::ability,
            UseAbilityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
