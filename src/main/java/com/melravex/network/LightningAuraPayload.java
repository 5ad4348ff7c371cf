/*
 * Sends an entity id and two flags to the client, where Network passes them unchanged to
 * ClientLightning.set. on turns the effect on or off, and strike adds a strike.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: toggle the lightning effect on an entity, optionally with a strike.
 */
public record LightningAuraPayload(int entityId, boolean on, boolean strike) implements CustomPacketPayload {
    public static final Type<LightningAuraPayload> TYPE = new Type<>(MelravexMod.id("lightning_aura"));

    /**
     * Each boolean is one byte after the var-int id, so with a small id the payload fits in three
     * bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LightningAuraPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LightningAuraPayload::entityId,
            ByteBufCodecs.BOOL, LightningAuraPayload::on,
            ByteBufCodecs.BOOL, LightningAuraPayload::strike,
            LightningAuraPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
