// Plain stand-in for the host class net.minecraft.world.level.dimension.DimensionType.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.resources.ResourceLocation;

public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
                            double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks, int minY, int height, int logicalHeight,
                            ResourceLocation effectsLocation, float ambientLight) {
    public static final ResourceLocation OVERWORLD_EFFECTS = ResourceLocation.withDefaultNamespace("overworld");

    public boolean hasFixedTime() { return fixedTime.isPresent(); }
    /** The sun's place in the day cycle as a fraction, 0 at noon-ish start of the cycle. */
    public float timeOfDay(long dayTime) {
        double f = ((fixedTime.orElse(dayTime) % 24000L) / 24000.0) - 0.25;
        if (f < 0) f += 1;
        double g = 0.5 - Math.cos(f * Math.PI) / 2.0;
        return (float) ((f * 2.0 + g) / 3.0);
    }
    public int moonPhase(long dayTime) { return (int) (dayTime / 24000L % 8L + 8L) % 8; }
}
