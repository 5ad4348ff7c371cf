// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> instances;

    AttributeSupplier(Map<Holder<Attribute>, Double> instances) { this.instances = Map.copyOf(instances); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }
    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = instances.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return v;
    }
    /**
     * Returns the base value unclamped; the game reads it through an attribute instance, which
     * clamps it to the attribute's range.
     */
    public double getValue(Holder<Attribute> attribute) { return getBaseValue(attribute); }
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        Double v = instances.get(attribute);
        if (v == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.setBaseValue(v);
        return instance;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> builder = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }
        public Builder add(Holder<Attribute> attribute) { builder.put(attribute, attribute.value().getDefaultValue()); return this; }
        public Builder add(Holder<Attribute> attribute, double value) { builder.put(attribute, value); return this; }
        public boolean hasAttribute(Holder<Attribute> attribute) { return builder.containsKey(attribute); }
        public AttributeSupplier build() { return new AttributeSupplier(builder); }
    }
}
