// Plain stand-in for the host class net.minecraft.world.level.block.LiquidBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    protected final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties p) { super(p); this.fluid = fluid; }

    /**
     * Always the fluid's default state; the game's LiquidBlock has a LEVEL property and picks the
     * fluid state from it.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
