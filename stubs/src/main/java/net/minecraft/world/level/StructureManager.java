// Plain stand-in for the host class net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

public class StructureManager {
}
