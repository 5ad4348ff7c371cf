// Plain stand-in for the host class net.minecraft.world.phys.Vec3.
package net.minecraft.world.phys;

public class Vec3 {
}
