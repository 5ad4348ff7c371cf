// Plain stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
