// Plain stand-in for the host class net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface EntityDataSerializer<T> {
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec();
    T copy(T value);

    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

    static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return new EntityDataSerializer<T>() {
            @Override public StreamCodec<? super RegistryFriendlyByteBuf, T> codec() { return codec; }
            @Override public T copy(T value) { return value; }
        };
    }
}
