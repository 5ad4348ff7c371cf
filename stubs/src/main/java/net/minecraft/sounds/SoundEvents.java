// Plain stand-in for the host class net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

public class SoundEvents {
}
