// Plain stand-in for the host class net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;
    final String kind;

    protected Fluid(String kind, boolean source) { this.kind = kind; this.defaultState = new FluidState(this, source); }

    public FluidState defaultFluidState() { return defaultState; }
    /**
     * Matches by kind name, so a source and its flowing form count as the same; Minecraft's base
     * Fluid compares identity, and only its water and lava subclasses match their flowing forms.
     */
    public boolean isSame(Fluid other) { return kind.equals(other.kind); }
}
