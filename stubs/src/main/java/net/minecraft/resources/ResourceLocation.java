// Plain stand-in for the host class net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

public class ResourceLocation {
}
