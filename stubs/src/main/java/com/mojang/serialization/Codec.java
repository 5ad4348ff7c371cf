// Plain stand-in for the host class com.mojang.serialization.Codec.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

// A stand-in codec writes a value to a plain Java tree (Number, Boolean, String, List, Map<String, Object>)
// and reads it back; DynamicOps (NbtOps, JsonOps) carry that tree to and from their own format.
public interface Codec<A> {
    Object encodeTree(A value);
    A decodeTree(Object tree);

    static <A> Codec<A> of(Function<? super A, Object> encode, Function<Object, ? extends A> decode) {
        return new Codec<A>() {
            @Override public Object encodeTree(A value) { return encode.apply(value); }
            @Override public A decodeTree(Object tree) { return decode.apply(tree); }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try { return DataResult.success(ops.fromTree(encodeTree(value))); }
        catch (RuntimeException e) { return DataResult.error(() -> "Cannot encode " + value + ": " + e.getMessage()); }
    }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try { return DataResult.success(decodeTree(ops.toTree(input))); }
        catch (RuntimeException e) { return DataResult.error(() -> "Cannot decode " + input + ": " + e.getMessage()); }
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }
    /**
     * Encoding always writes the field here, even when the value equals the default, unlike
     * DataFixerUpper, which leaves the field out in that case; decoding a missing or null field
     * gives the default in both.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(s -> self.encodeTree(from.apply(s)), t -> to.apply(self.decodeTree(t)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(s -> self.encodeTree(from.apply(s)), t -> to.apply(self.decodeTree(t)).getOrThrow());
    }
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return of(s -> self.encodeTree(from.apply(s).getOrThrow()), t -> to.apply(self.decodeTree(t)).getOrThrow());
    }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
    default Codec<List<A>> listOf() { return list(this); }
    default Codec<A> orElse(A fallback) {
        Codec<A> self = this;
        return of(self::encodeTree, t -> { try { return self.decodeTree(t); } catch (RuntimeException e) { return fallback; } });
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(l -> { List<Object> out = new ArrayList<>(); for (A a : l) out.add(element.encodeTree(a)); return out; },
                t -> { List<A> out = new ArrayList<>(); for (Object o : asList(t)) out.add(element.decodeTree(o)); return List.copyOf(out); });
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return of(m -> { Map<String, Object> out = new LinkedHashMap<>(); m.forEach((k, v) -> out.put(String.valueOf(key.encodeTree(k)), value.encodeTree(v))); return out; },
                t -> { Map<K, V> out = new LinkedHashMap<>(); ((Map<?, ?>) t).forEach((k, v) -> out.put(key.decodeTree(k), value.decodeTree(v))); return out; });
    }
    static <A> Codec<A> unit(A value) { return of(a -> new LinkedHashMap<String, Object>(), t -> value); }
    static <A> Codec<A> unit(Supplier<A> value) { return of(a -> new LinkedHashMap<String, Object>(), t -> value.get()); }
    /**
     * The supplier is called again on every encode and decode here, unlike DataFixerUpper, which
     * memoizes it so the codec is built once.
     */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> codec) { return of(a -> codec.get().encodeTree(a), t -> codec.get().decodeTree(t)); }
    static Codec<Integer> intRange(int min, int max) { return INT.validate(i -> i >= min && i <= max ? DataResult.success(i) : DataResult.error(() -> "Value " + i + " outside of range [" + min + ":" + max + "]")); }
    static Codec<Float> floatRange(float min, float max) { return FLOAT.validate(f -> f >= min && f <= max ? DataResult.success(f) : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]")); }
    static Codec<Double> doubleRange(double min, double max) { return DOUBLE.validate(d -> d >= min && d <= max ? DataResult.success(d) : DataResult.error(() -> "Value " + d + " outside of range [" + min + ":" + max + "]")); }

    // Int, long and byte arrays (NBT array tags) read as lists of their numbers.
    static List<?> asList(Object t) {
        if (t instanceof int[] a) return java.util.Arrays.stream(a).boxed().toList();
        if (t instanceof long[] a) return java.util.Arrays.stream(a).boxed().toList();
        if (t instanceof byte[] a) { List<Object> l = new ArrayList<>(); for (byte b : a) l.add(b); return l; }
        return (List<?>) t;
    }
    private static Number num(Object t) {
        if (t instanceof Number n) return n;
        if (t instanceof Boolean b) return b ? 1 : 0;
        if (t instanceof String s) return Double.parseDouble(s);
        throw new IllegalArgumentException("Not a number: " + t);
    }
    Codec<Boolean> BOOL = of(b -> b, t -> t instanceof Boolean b ? b : t instanceof String s ? Boolean.parseBoolean(s) : num(t).intValue() != 0);
    Codec<Byte> BYTE = of(b -> b, t -> num(t).byteValue());
    Codec<Short> SHORT = of(s -> s, t -> num(t).shortValue());
    Codec<Integer> INT = of(i -> i, t -> t instanceof String s ? Integer.parseInt(s) : num(t).intValue());
    Codec<Long> LONG = of(l -> l, t -> t instanceof String s ? Long.parseLong(s) : num(t).longValue());
    Codec<Float> FLOAT = of(f -> f, t -> num(t).floatValue());
    Codec<Double> DOUBLE = of(d -> d, t -> num(t).doubleValue());
    Codec<String> STRING = of(s -> s, t -> {
        if (t instanceof String s) return s;
        throw new IllegalArgumentException("Not a string: " + t);
    });
}
