// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // The change callback does nothing here, so changed attributes are never gathered for
        // client sync as the host class does.
        return attributes.computeIfAbsent(attribute, a -> supplier.createInstance(i -> {}, a));
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.get(attribute) != null || supplier.hasAttribute(attribute); }
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = attributes.get(attribute);
        return i != null ? i.getValue() : supplier.getValue(attribute);
    }
    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = attributes.get(attribute);
        return i != null ? i.getBaseValue() : supplier.getBaseValue(attribute);
    }
    public void assignAllValues(AttributeMap other) {
        other.attributes.values().forEach(i -> { AttributeInstance mine = getInstance(i.getAttribute()); if (mine != null) mine.replaceFrom(i); });
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance i : attributes.values()) if (i != null) list.add(i.save());
        return list;
    }
    public void load(ListTag list) {
        for (int n = 0; n < list.size(); n++) {
            CompoundTag tag = list.getCompound(n);
            BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(tag.getString("id"))).ifPresent(a -> {
                AttributeInstance i = getInstance(a);
                if (i != null) i.load(tag);
            });
        }
    }
}
