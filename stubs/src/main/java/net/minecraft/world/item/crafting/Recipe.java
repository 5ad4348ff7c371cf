// Plain stand-in for the host class net.minecraft.world.item.crafting.Recipe.
package net.minecraft.world.item.crafting;

public interface Recipe<T extends RecipeInput> {
}
