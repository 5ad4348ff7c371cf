// Plain stand-in for the host class net.minecraft.client.renderer.DimensionSpecialEffects.
package net.minecraft.client.renderer;

public abstract class DimensionSpecialEffects {
}
