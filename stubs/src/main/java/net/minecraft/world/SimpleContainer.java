// Plain stand-in for the host class net.minecraft.world.SimpleContainer.
package net.minecraft.world;

public class SimpleContainer implements net.minecraft.world.Container {
}
