// Plain stand-in for the host class net.minecraft.stats.StatType.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();
    private final String name;

    public StatType(String name) { this.name = name; }

    public Stat<T> get(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }
    public boolean contains(T value) { return map.containsKey(value); }
    public String getName() { return name; }
}
