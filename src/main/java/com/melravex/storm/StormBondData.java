package com.melravex.storm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The authoritative bond registry: one entry per {@link StormBond#key}, holding the current
 * bond id, its generation, and where the bonded weapon was last seen.
 */
public class StormBondData extends SavedData {
    /**
     * Saved-data file name. Changing it leaves existing bonds unread.
     */
    private static final String NAME = "melravex_stormbreaker";

    public enum Kind {
        /** Carried by a player. */
        PLAYER,
        /** Lying in the world as an entity. */
        ENTITY,
        /** Stored inside a container block. */
        CONTAINER
    }

    /** One registered bond and its last known location. */
    public static final class Entry {
        public final UUID id;
        public int generation;
        public ResourceKey<Level> dimension = Level.OVERWORLD;
        public BlockPos pos = BlockPos.ZERO;
        public Kind kind = Kind.PLAYER;
        /** The holder last recorded for this entry, or null. */
        public UUID holder;

        Entry(UUID id, int generation) {
            this.id = id;
            this.generation = generation;
        }
    }

    private final Map<UUID, Entry> entries = new HashMap<>();

    public static StormBondData get(MinecraftServer server) {
        // Kept in the overworld's storage so one registry covers every dimension.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(StormBondData::new, StormBondData::load, null), NAME);
    }

    /** The entry for one registry key — {@link StormBond#key}, never a bare owner. */
    public Entry get(UUID key) {
        return entries.get(key);
    }

    /** Registers the bond as the current one for its key. */
    public void bond(StormBond bond) {
        // Replaces any entry for the key and resets location to OVERWORLD, ZERO, PLAYER and no
        // holder.
        entries.put(bond.key(), new Entry(bond.id(), bond.generation()));
        setDirty();
    }

    /** The registry entry for this bond's key, if the bond is the current one. */
    public Entry current(StormBond bond) {
        Entry entry = entries.get(bond.key());
        // An item whose id differs from the registered one is superseded and gets null.
        return (entry != null && entry.id.equals(bond.id())) ? entry : null;
    }

    /** True if the item carries an older generation than the registry holds. */
    public boolean isStale(StormBond bond) {
        Entry entry = current(bond);
        // Only current bonds can be stale. For example, registry generation 3 and item generation
        // 2 gives true, while a superseded id gives false.
        return entry != null && bond.generation() < entry.generation;
    }

    /** Unbinds by registry key. */
    public void unbondKey(UUID key) {
        if (entries.remove(key) != null) {
            setDirty();
        }
    }

    /** Unbinds (registry removal) only if the bond is the current one. */
    public void unbond(StormBond bond) {
        if (current(bond) != null) {
            entries.remove(bond.key());
            setDirty();
        }
    }

    /** Advances and persists the generation for a key, returning the new value. */
    public int nextGeneration(UUID key) {
        // The key must be registered. With no entry, this throws NullPointerException.
        Entry entry = entries.get(key);
        entry.generation++;
        setDirty();
        return entry.generation;
    }

    /** Records where the current bonded copy was last seen. */
    public void seen(StormBond bond, ResourceKey<Level> dimension, BlockPos pos, Kind kind, UUID holder) {
        Entry entry = current(bond);
        // Only the copy at the exact current generation may move the recorded location.
        if (entry == null || bond.generation() != entry.generation) {
            return;
        }
        // Marks dirty only on an actual change, so repeated sightings in the same spot do not
        // rewrite the file. The holder comparison is null-safe.
        if (entry.kind != kind || !pos.equals(entry.pos) || !dimension.equals(entry.dimension)
                || (holder == null ? entry.holder != null : !holder.equals(entry.holder))) {
            entry.dimension = dimension;
            // Stores an immutable copy, since callers may pass a mutable position.
            entry.pos = pos.immutable();
            entry.kind = kind;
            entry.holder = holder;
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // The map key is written under "owner". It is the StormBond#key value, and load() restores
        // it as the map key.
        entries.forEach((owner, e) -> {
            CompoundTag t = new CompoundTag();
            t.putUUID("owner", owner);
            t.putUUID("id", e.id);
            t.putInt("generation", e.generation);
            t.putString("dimension", e.dimension.location().toString());
            t.put("pos", NbtUtils.writeBlockPos(e.pos));
            t.putString("kind", e.kind.name());
            if (e.holder != null) {
                t.putUUID("holder", e.holder);
            }
            list.add(t);
        });
        tag.put("bonds", list);
        return tag;
    }

    private static StormBondData load(CompoundTag tag, HolderLookup.Provider registries) {
        StormBondData data = new StormBondData();
        for (Tag raw : tag.getList("bonds", Tag.TAG_COMPOUND)) {
            CompoundTag t = (CompoundTag) raw;
            Entry e = new Entry(t.getUUID("id"), t.getInt("generation"));
            // An unparsable dimension keeps OVERWORLD. A missing position becomes ZERO, and an
            // unknown kind becomes PLAYER.
            ResourceLocation dim = ResourceLocation.tryParse(t.getString("dimension"));
            if (dim != null) {
                e.dimension = ResourceKey.create(Registries.DIMENSION, dim);
            }
            e.pos = NbtUtils.readBlockPos(t, "pos").orElse(BlockPos.ZERO);
            try {
                e.kind = Kind.valueOf(t.getString("kind"));
            } catch (IllegalArgumentException ignored) {
                e.kind = Kind.PLAYER;
            }
            // Holder is optional and stays null when absent.
            if (t.hasUUID("holder")) {
                e.holder = t.getUUID("holder");
            }
            data.entries.put(t.getUUID("owner"), e);
        }
        return data;
    }
}
