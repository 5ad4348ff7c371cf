// Plain stand-in for the host class net.minecraft.world.entity.monster.warden.Warden.
package net.minecraft.world.entity.monster.warden;

public class Warden extends net.minecraft.world.entity.monster.Monster {
}
