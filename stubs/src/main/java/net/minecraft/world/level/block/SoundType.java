// Plain stand-in for the host class net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

/**
 * Holds only volume and pitch; the game's SoundType also carries break, step, place, hit and fall
 * sounds.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType(1, 1), STONE = new SoundType(1, 1), GLASS = new SoundType(1, 1),
            WOOD = new SoundType(1, 1), GRASS = new SoundType(1, 1), METAL = new SoundType(1, 1.5f), LANTERN = new SoundType(1, 1);
    private final float volume, pitch;

    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }

    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
}
