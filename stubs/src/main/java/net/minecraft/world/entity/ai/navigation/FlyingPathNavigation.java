// Plain stand-in for the host class net.minecraft.world.entity.ai.navigation.FlyingPathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class FlyingPathNavigation {
}
