// Plain stand-in for the host class net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /**
     * Trusts the length prefix; the game's codec rejects a length above the readable bytes.
     */
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((b, v) -> { FriendlyByteBuf.writeVarInt(b, v.length); b.writeBytes(v); },
            b -> { byte[] a = new byte[FriendlyByteBuf.readVarInt(b)]; b.readBytes(a); return a; });
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
    /**
     * A non-compound tag becomes an empty CompoundTag here; the game's codec throws a
     * DecoderException.
     */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> t instanceof CompoundTag c ? c : new CompoundTag(), t -> t);
    StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = TAG.map(t -> t instanceof CompoundTag c ? Optional.of(c) : Optional.empty(), o -> o.orElse(null));
    StreamCodec<ByteBuf, org.joml.Vector3f> VECTOR3F = StreamCodec.of((b, v) -> { b.writeFloat(v.x()); b.writeFloat(v.y()); b.writeFloat(v.z()); },
            b -> new org.joml.Vector3f(b.readFloat(), b.readFloat(), b.readFloat()));
    StreamCodec<ByteBuf, org.joml.Quaternionf> QUATERNIONF = StreamCodec.of((b, v) -> { b.writeFloat(v.x()); b.writeFloat(v.y()); b.writeFloat(v.z()); b.writeFloat(v.w()); },
            b -> new org.joml.Quaternionf(b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat()));

    static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        return StreamCodec.of((b, s) -> FriendlyByteBuf.writeUtf(b, s, max), b -> FriendlyByteBuf.readUtf(b, max));
    }
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return TAG.map(t -> codec.parse(NbtOps.INSTANCE, t).getOrThrow(), v -> codec.encodeStart(NbtOps.INSTANCE, v).getOrThrow());
    }
    /**
     * Uses plain NbtOps here, so registry data is ignored; the game's version serializes with
     * registry-aware ops.
     */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) { return fromCodec(codec).cast(); }
    /**
     * Same as fromCodec here; the game's trusted variant lifts the NBT size quota.
     */
    static <T> StreamCodec<ByteBuf, T> fromCodecTrusted(Codec<T> codec) { return fromCodec(codec); }
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, o) -> {
            b.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return collection(factory, codec, Integer.MAX_VALUE);
    }
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int max) {
        return StreamCodec.of((b, c) -> {
            // Throws IllegalStateException on both sides here; the game uses EncoderException and
            // DecoderException.
            if (c.size() > max) throw new IllegalStateException(c.size() + " elements exceeded max size of: " + max);
            FriendlyByteBuf.writeVarInt(b, c.size());
            for (V v : c) codec.encode(b, v);
        }, b -> {
            int n = FriendlyByteBuf.readVarInt(b);
            if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
            C c = factory.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) c.add(codec.decode(b));
            return c;
        });
    }
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
        return codec -> collection(factory, codec);
    }
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return codec -> collection(ArrayList::new, codec); }
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) { return codec -> collection(ArrayList::new, codec, max); }
    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of((b, m) -> {
            FriendlyByteBuf.writeVarInt(b, m.size());
            m.forEach((k, v) -> { keys.encode(b, k); values.encode(b, v); });
        }, b -> {
            int n = FriendlyByteBuf.readVarInt(b);
            // Passes the read count to the factory uncapped; the game's map caps it at 65536 like
            // collection.
            M m = factory.apply(n);
            for (int i = 0; i < n; i++) m.put(keys.decode(b), values.decode(b));
            return m;
        });
    }
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        // Sends the entry's name as a string here; the game sends its numeric network id.
        return StreamCodec.of((b, v) -> FriendlyByteBuf.writeUtf(b, b.registryAccess().registryOrThrow(key).getKey(v).toString(), 32767),
                b -> b.registryAccess().registryOrThrow(key).get(ResourceLocation.parse(FriendlyByteBuf.readUtf(b, 32767))));
    }
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((b, h) -> FriendlyByteBuf.writeUtf(b, h.unwrapKey().orElseThrow().location().toString(), 32767),
                b -> b.registryAccess().registryOrThrow(key).getHolder(ResourceLocation.parse(FriendlyByteBuf.readUtf(b, 32767))).<Holder<T>>map(r -> r).orElseThrow());
    }
}
