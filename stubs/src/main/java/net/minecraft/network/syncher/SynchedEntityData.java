// Plain stand-in for the host class net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    // Ids handed out per entity class, counting on from the ids of its superclasses, as the host does.
    private static final Map<Class<?>, Integer> ID_REGISTRY = new IdentityHashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] itemsById;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) { this.entity = entity; this.itemsById = itemsById; }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_REGISTRY) {
            int id;
            if (ID_REGISTRY.containsKey(clazz)) id = ID_REGISTRY.get(clazz) + 1;
            else {
                int parent = -1;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_REGISTRY.containsKey(c)) { parent = ID_REGISTRY.get(c); break; }
                }
                id = parent + 1;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_REGISTRY.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<?> item = key.id() < itemsById.length ? itemsById[key.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + key.id() + " is not defined for " + entity);
        return (DataItem<T>) item;
    }
    public boolean hasItem(EntityDataAccessor<?> key) { return key.id() < itemsById.length && itemsById[key.id()] != null; }
    public <T> T get(EntityDataAccessor<T> key) { return getItem(key).value; }
    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }
    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = getItem(key);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            isDirty = true;
            entity.onSyncedDataUpdated(key);
        }
    }
    public boolean isDirty() { return isDirty; }
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById) if (item != null && item.dirty) { item.dirty = false; out.add(item.value()); }
        isDirty = false;
        return out;
    }
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById) if (item != null && !Objects.equals(item.value, item.initialValue)) out.add(item.value());
        return out.isEmpty() ? null : out;
    }
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) assign(v);
        entity.onSyncedDataUpdated(values);
    }
    @SuppressWarnings("unchecked")
    private <T> void assign(DataValue<T> v) {
        // The game first checks that the value's serializer equals the accessor's and throws
        // IllegalStateException when they differ; this stub assigns the copied value without that
        // check.
        DataItem<T> item = (DataItem<T>) itemsById[v.id()];
        item.value = item.accessor.serializer().copy(v.value());
        entity.onSyncedDataUpdated(item.accessor);
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.initialValue = value; this.value = value; }
        public EntityDataAccessor<T> getAccessor() { return accessor; }
        public T getValue() { return value; }
        public boolean isDirty() { return dirty; }
        public DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value)); }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    public static class Builder {
        private final SyncedDataHolder entity;
        private final DataItem<?>[] itemsById = new DataItem<?>[255];

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (itemsById[key.id()] != null) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            itemsById[key.id()] = new DataItem<>(key, value);
            return this;
        }
        /**
         * Every builder holds 255 slots and build only trims the trailing empty ones, whereas the
         * game sizes the array to the entity class's id count and throws IllegalStateException
         * from build when any id below it was left undefined.
         */
        public SynchedEntityData build() {
            int n = itemsById.length;
            while (n > 0 && itemsById[n - 1] == null) n--;
            return new SynchedEntityData(entity, java.util.Arrays.copyOf(itemsById, n));
        }
    }
}
