/*
 * Asks the server to open a Rift at exact coordinates in a dimension named by resource location.
 * Network hands the whole payload to RiftAbility.tryOpen for the sending player.
 */
package com.melravex.network;

import com.melravex.MelravexMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: open a Rift to a position in a dimension.
 */
public record OpenRiftPayload(ResourceLocation dimension, double x, double y, double z)
        implements CustomPacketPayload {
    public static final Type<OpenRiftPayload> TYPE = new Type<>(MelravexMod.id("open_rift"));

    /**
     * The dimension id is written as a string, followed by three full eight-byte doubles, so no
     * precision is lost on the way.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenRiftPayload> CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, OpenRiftPayload::dimension,
            ByteBufCodecs.DOUBLE, OpenRiftPayload::x,
            ByteBufCodecs.DOUBLE, OpenRiftPayload::y,
            ByteBufCodecs.DOUBLE, OpenRiftPayload::z,
            OpenRiftPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
