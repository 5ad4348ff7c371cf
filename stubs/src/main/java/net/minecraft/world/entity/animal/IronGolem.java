// Plain stand-in for the host class net.minecraft.world.entity.animal.IronGolem.
package net.minecraft.world.entity.animal;

public class IronGolem extends net.minecraft.world.entity.Mob {
}
