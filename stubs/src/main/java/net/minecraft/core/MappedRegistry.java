// Plain stand-in for the host class net.minecraft.core.MappedRegistry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * The game's MappedRegistry refuses writes once it is frozen and also flags a repeated value;
     * this stub has no frozen state and checks only the location, so a repeated value just points
     * byValue at the newer holder.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byLocation.containsKey(k.location())) throw new IllegalStateException("Duplicate registration " + k);
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(this, k);
        ref.bindValue(value);
        byLocation.put(k.location(), ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public ResourceLocation getKey(T value) { var r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public int getId(T value) { var r = byValue.get(value); return r == null ? -1 : byId.indexOf(r); }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public T get(ResourceLocation id) { var r = byLocation.get(id); return r == null ? null : r.value(); }
    @Override public T get(ResourceKey<T> k) { return k == null ? null : get(k.location()); }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byLocation.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.stream().map(r -> Map.entry(r.key(), r.value())).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Holder<T> wrapAsHolder(T value) { var r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId).stream(); }
    @Override public int size() { return byId.size(); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
