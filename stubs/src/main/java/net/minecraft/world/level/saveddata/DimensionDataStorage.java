// Plain stand-in for the host class net.minecraft.world.level.saveddata.DimensionDataStorage.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** Saved data by name; save() writes the dirty ones to tags, which later loads read back. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T t = get(factory, name);
        if (t != null) return t;
        T fresh = factory.constructor().get();
        set(name, fresh);
        return fresh;
    }
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null && saved.containsKey(name)) {
            CompoundTag tag = saved.get(name);
            d = factory.deserializer().apply(tag.contains("data") ? tag.getCompound("data") : new CompoundTag(), registries);
            cache.put(name, d);
        }
        return (T) d;
    }
    public void set(String name, SavedData data) { cache.put(name, data); }
    public void save() {
        cache.forEach((name, d) -> {
            if (!d.isDirty()) return;
            CompoundTag tag = new CompoundTag();
            tag.put("data", d.save(new CompoundTag(), registries));
            saved.put(name, tag);
            d.setDirty(false);
        });
    }
    /** Forgets the live instances, so the next get loads them from what was saved. */
    public void unload() { cache.clear(); }
    public CompoundTag savedTag(String name) { return saved.get(name); }
}
