// Plain stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
