// Plain stand-in for the host class net.minecraft.world.level.GameRules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = register("doMobSpawning", Category.SPAWNING, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_MOBGRIEFING = register("mobGriefing", Category.MOBS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = register("keepInventory", Category.PLAYER, BooleanValue.create(false));
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = register("naturalRegeneration", Category.PLAYER, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = register("showDeathMessages", Category.CHAT, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOFIRETICK = register("doFireTick", Category.UPDATES, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOMOBLOOT = register("doMobLoot", Category.DROPS, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = register("doTileDrops", Category.DROPS, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", Category.UPDATES, IntegerValue.create(3));
    public static final Key<IntegerValue> RULE_SPAWN_RADIUS = register("spawnRadius", Category.PLAYER, IntegerValue.create(10));

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() { GAME_RULE_TYPES.forEach((k, t) -> rules.put(k, t.createRule())); }

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (GAME_RULE_TYPES.put(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    /** A rule registered after this set was made starts at its default. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> GAME_RULE_TYPES.get(k).createRule()); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }
    public static Map<Key<?>, Type<?>> types() { return GAME_RULE_TYPES; }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    /**
     * Keys compare by identity in this stub, while vanilla's Key equals and hashes by its id, so a
     * new Key with a registered name does not match that rule here.
     */
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) { this.id = id; this.category = category; }
        public String getId() { return id; }
        public String getDescriptionId() { return "gamerule." + id; }
        public Category getCategory() { return category; }
        @Override public String toString() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
        public T createRule() { return factory.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();
        public abstract void deserialize(String s);
        public abstract int getCommandResult();
        @Override public String toString() { return serialize(); }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) { this.value = value; }
        public static Type<BooleanValue> create(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean get() { return value; }
        /**
         * Stores the value without using the server; vanilla's set also runs the rule's change
         * callback with it.
         */
        public void set(boolean v, MinecraftServer server) { value = v; }
        @Override public String serialize() { return Boolean.toString(value); }
        @Override public void deserialize(String s) { value = Boolean.parseBoolean(s); }
        @Override public int getCommandResult() { return value ? 1 : 0; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) { this.value = value; }
        public static Type<IntegerValue> create(int def) { return new Type<>(() -> new IntegerValue(def)); }
        public int get() { return value; }
        /**
         * As in BooleanValue, the server is ignored and no change callback runs.
         */
        public void set(int v, MinecraftServer server) { value = v; }
        @Override public String serialize() { return Integer.toString(value); }
        /**
         * A non-numeric string throws NumberFormatException here; vanilla's integer rule logs a
         * warning and sets 0 instead.
         */
        @Override public void deserialize(String s) { value = Integer.parseInt(s); }
        @Override public int getCommandResult() { return value; }
    }
}
