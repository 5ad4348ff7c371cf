// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.BuiltinStructures.
package net.minecraft.world.level.levelgen.structure;

public class BuiltinStructures {
}
