// Plain stand-in for the host class net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions extends ScalableParticleOptionsBase {
    private final Vector3f color;
    public DustParticleOptions(Vector3f color, float scale) { super(scale); this.color = color; }
    public Vector3f getColor() { return color; }
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
