/*
 * Sends an item stack to the client, which Network hands to ClientFx.setCopyIcon.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/** Server → client: set the client's copy icon. */
public record CopyIconPayload(ItemStack icon) implements CustomPacketPayload {
    public static final Type<CopyIconPayload> TYPE = new Type<>(MelravexMod.id("copy_icon"));

    /**
     * The optional item codec also encodes an empty stack, so an empty icon can be sent where the
     * plain codec would reject it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CopyIconPayload> CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.map(CopyIconPayload::new, CopyIconPayload::icon);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
