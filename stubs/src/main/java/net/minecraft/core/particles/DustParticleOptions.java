// Plain stand-in for the host class net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

public class DustParticleOptions {
}
