// Plain stand-in for the host class net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    /** Puts the vanilla enchantments above in the registry, as the server's load of the vanilla data does. */
    public static void bootstrap(Registry<Enchantment> registry) {
        if (registry.getHolder(SHARPNESS).isEmpty())
            Registry.register(registry, SHARPNESS, new Enchantment(Component.translatable("enchantment.minecraft.sharpness"), 5, Set.of()));
    }
}
