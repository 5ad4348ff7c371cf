// Plain stand-in for the host class net.minecraft.network.protocol.common.custom.CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    static <T extends CustomPacketPayload> Type<T> createType(String id) { return new Type<>(ResourceLocation.withDefaultNamespace(id)); }

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
