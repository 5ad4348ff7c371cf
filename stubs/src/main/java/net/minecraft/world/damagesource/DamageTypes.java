// Plain stand-in for the host class net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
