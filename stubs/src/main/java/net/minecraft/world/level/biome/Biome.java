// Plain stand-in for the host class net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

public class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;

    public Biome(boolean hasPrecipitation, float temperature) { this.hasPrecipitation = hasPrecipitation; this.temperature = temperature; }

    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
}
