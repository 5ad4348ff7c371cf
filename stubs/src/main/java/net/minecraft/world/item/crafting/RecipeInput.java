// Plain stand-in for the host class net.minecraft.world.item.crafting.RecipeInput.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
