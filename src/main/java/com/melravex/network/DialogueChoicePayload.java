package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server: the option picked in a dialogue with the entity {@code entityId}.
 */
public record DialogueChoicePayload(int entityId, int option) implements CustomPacketPayload {
    public static final Type<DialogueChoicePayload> TYPE = new Type<>(MelravexMod.id("dialogue_choice"));

    /**
     * Both fields are var-ints in record order. Dialogue.chosen drops the choice unless the
     * entity is a Talker near the sender.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DialogueChoicePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DialogueChoicePayload::entityId,
            ByteBufCodecs.VAR_INT, DialogueChoicePayload::option,
            DialogueChoicePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
