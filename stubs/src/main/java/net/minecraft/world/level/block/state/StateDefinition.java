// Plain stand-in for the host class net.minecraft.world.level.block.state.StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states = new ArrayList<>();

    protected StateDefinition(Function<O, S> defaultGetter, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new HashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.getPossibleValues()) {
                Map<Property<?>, Comparable<?>> m = new HashMap<>(c);
                m.put(p, v);
                next.add(m);
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            table.put(c, s);
            states.add(s);
        }
        for (S s : states) s.table = table;
    }

    public List<S> getPossibleStates() { return states; }
    public S any() { return states.get(0); }
    public O getOwner() { return owner; }
    public java.util.Collection<Property<?>> getProperties() { return properties.values(); }
    public Property<?> getProperty(String name) { return properties.get(name); }

    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // A second property with the same name silently replaces the first here. Minecraft's
            // builder throws IllegalArgumentException for duplicate names, invalid names and
            // properties with fewer than two values.
            for (Property<?> p : props) properties.put(p.getName(), p);
            return this;
        }
        public StateDefinition<O, S> create(Function<O, S> defaultGetter, Factory<O, S> factory) {
            return new StateDefinition<>(defaultGetter, owner, factory, properties);
        }
    }
}
