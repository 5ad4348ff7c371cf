// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
