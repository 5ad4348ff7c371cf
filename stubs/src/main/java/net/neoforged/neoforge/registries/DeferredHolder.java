// Plain stand-in for the host class net.neoforged.neoforge.registries.DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @SuppressWarnings("unchecked")
    private Registry<R> registry() { return BuiltInRegistries.getOrCreate(ResourceKey.<R>createRegistryKey(key.registry())); }
    private void bind(boolean throwOnMissing) {
        if (holder == null) holder = registry().getHolder(key).orElse(null);
        if (holder == null && throwOnMissing) throw new NullPointerException("Trying to access unbound value: " + key);
    }

    @SuppressWarnings("unchecked")
    @Override public T get() { bind(true); return (T) holder.value(); }
    @Override public R value() { bind(true); return holder.value(); }
    public Optional<T> asOptional() { return isBound() ? Optional.of(get()) : Optional.empty(); }
    public ResourceLocation getId() { return key.location(); }
    @Override public ResourceKey<R> getKey() { return key; }
    @Override public String getRegisteredName() { return key.location().toString(); }
    @Override public boolean isBound() { bind(false); return holder != null && holder.isBound(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public Stream<TagKey<R>> tags() { bind(false); return holder != null ? holder.tags() : Stream.empty(); }
    @Override public boolean is(ResourceLocation id) { return id.equals(key.location()); }
    @Override public boolean is(ResourceKey<R> k) { return k == key; }
    @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().map(k -> k == key).orElse(false); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
