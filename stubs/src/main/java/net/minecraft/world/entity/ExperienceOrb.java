// Plain stand-in for the host class net.minecraft.world.entity.ExperienceOrb.
package net.minecraft.world.entity;

public class ExperienceOrb extends net.minecraft.world.entity.Entity {
}
