// Plain stand-in for the host class net.minecraft.world.level.biome.Climate.
package net.minecraft.world.level.biome;

public class Climate {
    public interface Sampler {}

    public static Sampler empty() { return new Sampler() {}; }
}
