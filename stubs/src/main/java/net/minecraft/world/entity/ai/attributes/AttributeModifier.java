// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public boolean is(ResourceLocation id) { return id.equals(this.id); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id.toString());
        tag.putDouble("amount", amount);
        // Writes the constant name (ADD_VALUE) where the game writes the lowercase serialized
        // name.
        tag.putString("operation", operation.name());
        return tag;
    }
    public static AttributeModifier load(CompoundTag tag) {
        return new AttributeModifier(ResourceLocation.parse(tag.getString("id")), tag.getDouble("amount"), Operation.valueOf(tag.getString("operation")));
    }

    public enum Operation { ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
