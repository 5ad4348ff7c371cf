// Plain stand-in for the host class net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", false);
    public static final FlowingFluid WATER = new FlowingFluid("water", true), FLOWING_WATER = new FlowingFluid("water", false);
    public static final FlowingFluid LAVA = new FlowingFluid("lava", true), FLOWING_LAVA = new FlowingFluid("lava", false);
}
