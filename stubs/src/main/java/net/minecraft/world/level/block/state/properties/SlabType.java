// Plain stand-in for the host class net.minecraft.world.level.block.state.properties.SlabType.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
