// Plain stand-in for the host class net.minecraft.core.particles.DustColorTransitionOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends ScalableParticleOptionsBase {
    private final Vector3f fromColor, toColor;
    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) { super(scale); this.fromColor = fromColor; this.toColor = toColor; }
    public Vector3f getFromColor() { return fromColor; }
    public Vector3f getToColor() { return toColor; }
    @Override public ParticleType<DustColorTransitionOptions> getType() { return ParticleTypes.DUST_COLOR_TRANSITION; }
}
