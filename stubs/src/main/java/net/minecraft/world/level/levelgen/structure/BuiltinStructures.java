// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.BuiltinStructures.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface BuiltinStructures {
    ResourceKey<Structure> PILLAGER_OUTPOST = create("pillager_outpost");
    ResourceKey<Structure> ANCIENT_CITY = create("ancient_city");
    ResourceKey<Structure> STRONGHOLD = create("stronghold");
    ResourceKey<Structure> VILLAGE_PLAINS = create("village_plains");

    private static ResourceKey<Structure> create(String name) { return ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(name)); }
}
