// Plain stand-in for the host class net.minecraft.world.level.block.state.StateHolder.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public <T extends Comparable<T>> boolean hasProperty(Property<T> p) { return values.containsKey(p); }
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) { return Optional.ofNullable(values.containsKey(p) ? getValue(p) : null); }
    public <T extends Comparable<T>, V extends T> S setValue(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        return with(p, v);
    }
    public <T extends Comparable<T>, V extends T> S trySetValue(Property<T> p, V v) {
        return values.containsKey(p) ? with(p, v) : self();
    }
    public <T extends Comparable<T>> S cycle(Property<T> p) {
        var all = p.getPossibleValues();
        return with(p, all.get((all.indexOf(getValue(p)) + 1) % all.size()));
    }
    @SuppressWarnings("unchecked")
    private S self() { return (S) this; }
    private S with(Property<?> p, Comparable<?> v) {
        if (!p.getPossibleValues().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, v);
        return table.get(m);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            b.append('[');
            values.entrySet().stream().sorted(java.util.Map.Entry.comparingByKey(java.util.Comparator.comparing(Property::getName)))
                    .forEach(e -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(e.getKey().getName()).append('=').append(((Property) e.getKey()).getName((Comparable) e.getValue())));
            b.append(']');
        }
        return b.toString();
    }
}
