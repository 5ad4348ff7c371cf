// Plain stand-in for the host class net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public class ParticleTypes {
}
