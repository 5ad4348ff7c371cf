// Plain stand-in for the host class net.minecraft.world.item.crafting.RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

/** The recipes the server knows; the stand-in loads none from data, so it holds those added to it. */
public class RecipeManager {
    private final HolderLookup.Provider registries;
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public RecipeManager(HolderLookup.Provider registries) { this.registries = registries; }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }
    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) { byName.clear(); for (RecipeHolder<?> r : recipes) byName.put(r.id(), r); }
}
