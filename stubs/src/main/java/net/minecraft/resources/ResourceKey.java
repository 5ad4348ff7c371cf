// Plain stand-in for the host class net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

public class ResourceKey<T> {
}
