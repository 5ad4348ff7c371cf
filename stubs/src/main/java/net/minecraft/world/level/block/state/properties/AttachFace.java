// Plain stand-in for the host class net.minecraft.world.level.block.state.properties.AttachFace.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
