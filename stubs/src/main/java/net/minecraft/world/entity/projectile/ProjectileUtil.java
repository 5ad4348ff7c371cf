// Plain stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

public class ProjectileUtil {
}
