// Plain stand-in for the host class net.minecraft.world.phys.AABB.
package net.minecraft.world.phys;

public class AABB {
}
