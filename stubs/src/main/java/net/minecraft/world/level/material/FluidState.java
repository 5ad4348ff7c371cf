// Plain stand-in for the host class net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid fluid;
    private final boolean source;

    FluidState(Fluid fluid, boolean source) { this.fluid = fluid; this.source = source; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return source; }
    public boolean is(Fluid f) { return fluid == f; }
    public boolean isSourceOfType(Fluid f) { return source && fluid == f; }
    /**
     * Flowing states all give 7; Minecraft reads their level property.
     */
    public int getAmount() { return isEmpty() ? 0 : source ? 8 : 7; }
}
