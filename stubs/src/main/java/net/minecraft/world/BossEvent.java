// Plain stand-in for the host class net.minecraft.world.BossEvent.
package net.minecraft.world;

public abstract class BossEvent {
}
