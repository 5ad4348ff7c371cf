// Plain stand-in for the host class com.mojang.serialization.DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) { this.value = value; this.error = error; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message); }

    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.get());
        return Optional.ofNullable(value);
    }
    public Optional<R> resultOrPartial() { return Optional.ofNullable(value); }
    public Optional<Error<R>> error() { return error == null ? Optional.empty() : Optional.of(new Error<>(error)); }
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.get());
        return value;
    }
    public R getPartialOrThrow() { if (value == null) throw new IllegalStateException(error.get()); return value; }
    /**
     * On an error, map and flatMap here drop any partial value and keep only the message, unlike
     * DataFixerUpper, which carries the partial result through the function.
     */
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return error == null ? success(f.apply(value)) : new DataResult<>(null, error); }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return error == null ? f.apply(value) : new DataResult<>(null, error); }
    public DataResult<R> ifSuccess(Consumer<? super R> c) { if (error == null) c.accept(value); return this; }
    public DataResult<R> ifError(Consumer<? super Error<R>> c) { if (error != null) c.accept(new Error<>(error)); return this; }
    public DataResult<R> mapError(Function<String, String> f) { return error == null ? this : new DataResult<>(value, () -> f.apply(error.get())); }
    @Override public String toString() { return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.get() + "']"; }

    /**
     * Error holds only the message here; DataFixerUpper's also carries the partial value.
     */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }
}
