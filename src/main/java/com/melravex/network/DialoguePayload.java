/*
 * Sends the client an NPC's entity id, speaker name, spoken line, option labels and a closeAfter
 * value. Network opens DialogueScreen with the whole payload. The player's pick goes back through
 * a separate choice payload handled by Dialogue.chosen.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → client: open the NPC dialogue screen for {@code entityId}.
 */
public record DialoguePayload(int entityId, Component speaker, Component line, List<Component> options,
                              int closeAfter) implements CustomPacketPayload {
    public static final Type<DialoguePayload> TYPE = new Type<>(MelravexMod.id("dialogue"));

    /**
     * Options are written as a var-int count followed by each component, so an empty list costs
     * one byte. closeAfter is read last, after the list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DialoguePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DialoguePayload::entityId,
            ComponentSerialization.TRUSTED_STREAM_CODEC, DialoguePayload::speaker,
            ComponentSerialization.TRUSTED_STREAM_CODEC, DialoguePayload::line,
            ComponentSerialization.TRUSTED_STREAM_CODEC.apply(ByteBufCodecs.list()), DialoguePayload::options,
            ByteBufCodecs.VAR_INT, DialoguePayload::closeAfter,
            DialoguePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
