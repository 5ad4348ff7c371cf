// Plain stand-in for the host class net.minecraft.world.level.levelgen.GenerationStep.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {}

    /** The decoration steps in the order a chunk goes through them. */
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}
