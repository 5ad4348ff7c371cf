// Plain stand-in for the host class net.minecraft.network.codec.StreamCodec.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<B, V>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }
    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return of((buf, v) -> encoder.encode(v, buf), decoder);
    }
    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buf, v) -> {
            if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
        }, buf -> value);
    }
    static <B, V> StreamCodec<B, V> recursive(java.util.function.UnaryOperator<StreamCodec<B, V>> f) {
        return new StreamCodec<B, V>() {
            private StreamCodec<B, V> inner;
            // Builds the inner codec lazily without locking, so racing threads may each build one;
            // the game memoizes it through a thread-safe Guava supplier.
            private StreamCodec<B, V> inner() { if (inner == null) inner = f.apply(this); return inner; }
            @Override public V decode(B buf) { return inner().decode(buf); }
            @Override public void encode(B buf, V value) { inner().encode(buf, value); }
        };
    }
    static <B, V> StreamCodec<B, V> lazy(Supplier<StreamCodec<B, V>> codec) {
        return of((buf, v) -> codec.get().encode(buf, v), buf -> codec.get().decode(buf));
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> op) { return op.apply(this); }
    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((buf, o) -> self.encode(buf, from.apply(o)), buf -> to.apply(self.decode(buf)));
    }
    default <O extends io.netty.buffer.ByteBuf> StreamCodec<O, V> mapStream(Function<O, ? extends B> f) {
        StreamCodec<B, V> self = this;
        return of((buf, v) -> self.encode(f.apply(buf), v), buf -> self.decode(f.apply(buf)));
    }
    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }
    default <U> StreamCodec<B, U> dispatch(Function<? super U, ? extends V> keyOf, Function<? super V, ? extends StreamCodec<? super B, ? extends U>> codecOf) {
        StreamCodec<B, V> self = this;
        return new StreamCodec<B, U>() {
            @Override public U decode(B buf) { return codecOf.apply(self.decode(buf)).decode(buf); }
            @SuppressWarnings("unchecked")
            @Override public void encode(B buf, U value) {
                V key = keyOf.apply(value);
                self.encode(buf, key);
                ((StreamCodec<B, U>) codecOf.apply(key)).encode(buf, value);
            }
        };
    }

    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); return factory.apply(v1); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); }
        };
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, BiFunction<T1, T2, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); T2 v2 = codec2.decode(buf); return factory.apply(v1, v2); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); codec2.encode(buf, getter2.apply(value)); }
        };
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, Function3<T1, T2, T3, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); T2 v2 = codec2.decode(buf); T3 v3 = codec3.decode(buf); return factory.apply(v1, v2, v3); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); codec2.encode(buf, getter2.apply(value)); codec3.encode(buf, getter3.apply(value)); }
        };
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, Function4<T1, T2, T3, T4, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); T2 v2 = codec2.decode(buf); T3 v3 = codec3.decode(buf); T4 v4 = codec4.decode(buf); return factory.apply(v1, v2, v3, v4); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); codec2.encode(buf, getter2.apply(value)); codec3.encode(buf, getter3.apply(value)); codec4.encode(buf, getter4.apply(value)); }
        };
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, Function5<T1, T2, T3, T4, T5, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); T2 v2 = codec2.decode(buf); T3 v3 = codec3.decode(buf); T4 v4 = codec4.decode(buf); T5 v5 = codec5.decode(buf); return factory.apply(v1, v2, v3, v4, v5); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); codec2.encode(buf, getter2.apply(value)); codec3.encode(buf, getter3.apply(value)); codec4.encode(buf, getter4.apply(value)); codec5.encode(buf, getter5.apply(value)); }
        };
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, Function6<T1, T2, T3, T4, T5, T6, C> factory) {
        return new StreamCodec<B, C>() {
            @Override public C decode(B buf) { T1 v1 = codec1.decode(buf); T2 v2 = codec2.decode(buf); T3 v3 = codec3.decode(buf); T4 v4 = codec4.decode(buf); T5 v5 = codec5.decode(buf); T6 v6 = codec6.decode(buf); return factory.apply(v1, v2, v3, v4, v5, v6); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, getter1.apply(value)); codec2.encode(buf, getter2.apply(value)); codec3.encode(buf, getter3.apply(value)); codec4.encode(buf, getter4.apply(value)); codec5.encode(buf, getter5.apply(value)); codec6.encode(buf, getter6.apply(value)); }
        };
    }
}
