// Plain stand-in for the host class net.minecraft.world.level.material.FlowingFluid.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    protected FlowingFluid(String kind, boolean source) { super(kind, source); }
}
