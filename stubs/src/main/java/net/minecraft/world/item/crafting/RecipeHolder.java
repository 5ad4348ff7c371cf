// Plain stand-in for the host class net.minecraft.world.item.crafting.RecipeHolder.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends Recipe<?>>(net.minecraft.resources.ResourceLocation id, T value) {
}
