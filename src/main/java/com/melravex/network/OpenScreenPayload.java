/*
 * Tells the client to open a screen picked by a string name, which Network forwards to
 * DialogueScreen.openNamed.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: open a named client screen. */
public record OpenScreenPayload(String screen) implements CustomPacketPayload {
    public static final Type<OpenScreenPayload> TYPE = new Type<>(MelravexMod.id("open_screen"));
    /**
     * STRING_UTF8 writes a var-int length followed by UTF-8 bytes and accepts at most 32767
     * characters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenScreenPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OpenScreenPayload::screen, OpenScreenPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
