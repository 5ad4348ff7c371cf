// Plain stand-in for the host class net.minecraft.core.particles.ScalableParticleOptionsBase.
package net.minecraft.core.particles;

public abstract class ScalableParticleOptionsBase implements ParticleOptions {
    private final float scale;
    public ScalableParticleOptionsBase(float scale) { this.scale = Math.max(0.01F, Math.min(4.0F, scale)); }
    public float getScale() { return scale; }
}
