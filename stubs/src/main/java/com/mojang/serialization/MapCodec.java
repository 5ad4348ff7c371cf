// Plain stand-in for the host class com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

// A map codec writes its fields into a Map<String, Object> of the plain tree (see Codec) and reads them back.
public abstract class MapCodec<A> {
    public abstract void encodeInto(A value, Map<String, Object> map);
    public abstract A decodeFrom(Map<String, Object> map);

    /**
     * This stub takes plain functions rather than the library's MapEncoder and MapDecoder. Nothing
     * in it reports failure through DataResult; errors surface as thrown exceptions instead.
     */
    public static <A> MapCodec<A> of(java.util.function.BiConsumer<A, Map<String, Object>> encode, Function<Map<String, Object>, A> decode) {
        return new MapCodec<A>() {
            @Override public void encodeInto(A value, Map<String, Object> map) { encode.accept(value, map); }
            @Override public A decodeFrom(Map<String, Object> map) { return decode.apply(map); }
        };
    }
    public static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return of((v, m) -> m.put(name, codec.encodeTree(v)), m -> {
            // A missing or null key throws IllegalArgumentException here. DataFixerUpper's field
            // decoding returns an error DataResult instead.
            if (!m.containsKey(name) || m.get(name) == null) throw new IllegalArgumentException("No key " + name + " in " + m);
            return codec.decodeTree(m.get(name));
        });
    }
    public static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return of((v, m) -> v.ifPresent(a -> m.put(name, codec.encodeTree(a))),
                m -> m.get(name) == null ? Optional.empty() : Optional.of(codec.decodeTree(m.get(name))));
    }
    public static <A> MapCodec<A> unit(A value) { return of((v, m) -> {}, m -> value); }
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return of((v, m) -> {
            @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) codec.encodeTree(v);
            m.putAll(t);
        }, codec::decodeTree);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(v -> { Map<String, Object> m = new LinkedHashMap<>(); self.encodeInto(v, m); return m; }, t -> {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) t;
            return self.decodeFrom(m);
        });
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return of((v, m) -> self.encodeInto(from.apply(v), m), m -> to.apply(self.decodeFrom(m)));
    }
    public MapCodec<A> orElse(A fallback) {
        MapCodec<A> self = this;
        return of(self::encodeInto, m -> { try { return self.decodeFrom(m); } catch (RuntimeException e) { return fallback; } });
    }
}
