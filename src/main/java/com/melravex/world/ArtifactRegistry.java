package com.melravex.world;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Server-wide memory of the one-of-a-kind artifacts, saved with the overworld: for each key the
 * chunk that claimed it, where it was last seen, its state and who holds it.
 */
@EventBusSubscriber(modid = "melravex")
public class ArtifactRegistry extends SavedData {
	/**
	 * The key of the saved file. Renaming it starts from an empty registry.
	 */
	private static final String NAME = "melravex_artifacts";

	public enum State { UNCLAIMED, INTACT, HELD, DESTROYED }

	/**
	 * State of one unique artifact. {@code claimedChunk} is set once and never cleared; a null
	 * {@code pos} means it was never placed.
	 */
	public static final class Entry {
		/**
		 * Long.MIN_VALUE marks "no claim". It is saved and read as a plain long, so it survives
		 * reloads.
		 */
		public long claimedChunk = Long.MIN_VALUE;
		public ResourceKey<Level> dimension = Level.OVERWORLD;
		public BlockPos pos;
		public State state = State.UNCLAIMED;
		public String holder = "";
	}

	/** key -> unique-artifact state. */
	private final Map<String, Entry> entries = new LinkedHashMap<>();

	/**
	 * Set when the overworld loads, cleared when it unloads. Static readers copy it to a local
	 * once before use.
	 */
	private volatile static ArtifactRegistry instance;

	/** For logic that has no live level at hand; null while no overworld is loaded. */
	public static ArtifactRegistry get() {
		return instance;
	}

	/**
	 * For command-driven reads: loads the save data from the overworld if it is not loaded yet,
	 * so the reply never comes from an empty registry.
	 */
	public static ArtifactRegistry get(net.minecraft.server.level.ServerLevel any) {
		ArtifactRegistry r = instance;
		return r != null ? r : load(any);
	}

	private static ArtifactRegistry load(net.minecraft.server.level.ServerLevel any) {
		net.minecraft.server.level.ServerLevel overworld = any.getServer().overworld();
		// The data storage hands back its cached instance, so repeated loads share one registry.
		ArtifactRegistry r = overworld.getDataStorage().computeIfAbsent(
				new Factory<>(ArtifactRegistry::new, ArtifactRegistry::read, null), NAME);
		instance = r;
		return r;
	}

	@SubscribeEvent
	public static void onLevelLoad(LevelEvent.Load event) {
		if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD)
			load(level);
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD)
			instance = null;
	}

	/** The record for a unique artifact, created on first touch. */
	public synchronized Entry entry(String key) {
		return entries.computeIfAbsent(key, k -> new Entry());
	}

	/**
	 * Shallow copy of the unique-artifact records, for the commands. The entries themselves are
	 * the live ones.
	 */
	public synchronized java.util.Map<String, Entry> all() {
		// Later additions don't show in the copy, but field changes on the entries do.
		return new LinkedHashMap<>(entries);
	}

	/** First writer wins the chunk, forever; returns whether {@code chunk} holds the claim. */
	public static boolean claim(String key, ChunkPos chunk) {
		ArtifactRegistry r = instance;
		// With no registry, every claim is refused.
		if (r == null) return false; // no registry loaded
		// Same monitor as the synchronized methods, so entry() re-enters without blocking.
		synchronized (r) {
			Entry e = r.entry(key);
			if (e.claimedChunk == Long.MIN_VALUE) {
				e.claimedChunk = chunk.toLong();
				r.setDirty();
				return true;
			}
			return e.claimedChunk == chunk.toLong();
		}
	}

	/** The chunk that holds the artifact's claim, or null if none was ever claimed. */
	public static ChunkPos claimedChunk(String key) {
		ArtifactRegistry r = instance;
		if (r == null) return null;
		synchronized (r) {
			// get rather than entry(), so lookups never create records.
			Entry e = r.entries.get(key);
			return e == null || e.claimedChunk == Long.MIN_VALUE ? null : new ChunkPos(e.claimedChunk);
		}
	}

	/** The artifact was placed in the world. */
	public synchronized void placed(String key, ResourceKey<Level> dimension, BlockPos pos) {
		Entry e = entry(key);
		e.dimension = dimension;
		e.pos = pos.immutable();
		e.state = State.INTACT;
		setDirty();
	}

	/** Whether the unique artifact was placed anywhere yet. */
	public synchronized boolean isPlaced(String key) {
		Entry e = entries.get(key);
		return e != null && e.pos != null;
	}

	/** A player was found carrying the artifact; the last position is kept. */
	public synchronized void heldBy(String key, String player) {
		Entry e = entry(key);
		// Marks the data dirty only on a real change.
		if (e.state != State.HELD || !player.equals(e.holder)) {
			e.state = State.HELD;
			e.holder = player;
			setDirty();
		}
	}

	/** Drop a unique-artifact record entirely, including its claim. */
	public synchronized void forget(String key) {
		// The claim goes too, so the next claim() for this key succeeds for any chunk.
		if (entries.remove(key) != null) setDirty();
	}

	/** The artifact was destroyed. */
	public synchronized void destroyed(String key) {
		Entry e = entry(key);
		if (e.state != State.DESTROYED) {
			e.state = State.DESTROYED;
			setDirty();
		}
	}

	/** The artifact was seen lying free in the world: record it as intact at that position. */
	public synchronized void lying(String key, ResourceKey<Level> dimension, BlockPos pos) {
		Entry e = entry(key);
		// Rewrites only on a change of state, position or dimension.
		if (e.state != State.INTACT || !pos.equals(e.pos) || !dimension.equals(e.dimension)) {
			e.state = State.INTACT;
			e.dimension = dimension;
			e.pos = pos.immutable();
			setDirty();
		}
	}

	@Override
	public synchronized CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		CompoundTag all = new CompoundTag();
		entries.forEach((key, e) -> {
			CompoundTag t = new CompoundTag();
			t.putLong("claimed", e.claimedChunk);
			t.putString("dimension", e.dimension.location().toString());
			// A null position is left out and read back as null.
			if (e.pos != null) t.put("pos", NbtUtils.writeBlockPos(e.pos));
			t.putString("state", e.state.name());
			t.putString("holder", e.holder);
			all.put(key, t);
		});
		tag.put("artifacts", all);
		return tag;
	}

	private static ArtifactRegistry read(CompoundTag tag, HolderLookup.Provider registries) {
		ArtifactRegistry r = new ArtifactRegistry();
		CompoundTag all = tag.getCompound("artifacts");
		for (String key : all.getAllKeys()) {
			CompoundTag t = all.getCompound(key);
			Entry e = new Entry();
			// A missing "claimed" reads as 0, which is chunk (0, 0) rather than the sentinel.
			e.claimedChunk = t.getLong("claimed");
			var dim = ResourceLocation.tryParse(t.getString("dimension"));
			// An unparseable dimension keeps the overworld default.
			if (dim != null) e.dimension = ResourceKey.create(Registries.DIMENSION, dim);
			e.pos = NbtUtils.readBlockPos(t, "pos").orElse(null);
			// An unknown state name falls back to UNCLAIMED.
			try { e.state = State.valueOf(t.getString("state")); } catch (IllegalArgumentException ignored) { e.state = State.UNCLAIMED; }
			e.holder = t.getString("holder");
			r.entries.put(key, e);
		}
		return r;
	}
}
