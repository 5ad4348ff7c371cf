/*
 * Sends one ability's state and remaining cooldown, in ticks, from server to client. Network
 * resolves the ordinal with GemAbility.byOrdinal and hands the values to ClientAbilityState,
 * ignoring ordinals it cannot resolve.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: a player ability's state and remaining cooldown.
 */
public record AbilitySyncPayload(int ability, int state, int cooldownTicks) implements CustomPacketPayload {
    public static final Type<AbilitySyncPayload> TYPE = new Type<>(MelravexMod.id("ability_sync"));

    /**
     * Var-ints keep small non-negative values such as short cooldowns to one or two bytes. A
     * negative value would take five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AbilitySyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AbilitySyncPayload::ability,
            ByteBufCodecs.VAR_INT, AbilitySyncPayload::state,
            ByteBufCodecs.VAR_INT, AbilitySyncPayload::cooldownTicks,
            AbilitySyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
