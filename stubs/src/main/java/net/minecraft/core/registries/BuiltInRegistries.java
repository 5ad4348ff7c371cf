// Plain stand-in for the host class net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
