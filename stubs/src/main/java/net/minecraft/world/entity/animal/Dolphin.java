// Plain stand-in for the host class net.minecraft.world.entity.animal.Dolphin.
package net.minecraft.world.entity.animal;

public class Dolphin extends net.minecraft.world.entity.Mob {
}
