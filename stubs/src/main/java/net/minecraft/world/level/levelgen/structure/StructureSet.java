// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/** Structures placed together: their weights and the placement of their candidate chunks. */
public record StructureSet(List<StructureSelectionEntry> structures, RandomSpreadStructurePlacement placement) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}

    /**
     * Registers a data-pack structure set (a minecraft:random_spread placement; others are not
     * stood in) and each structure it lists, decoded from its own file through its type's codec.
     */
    public static void register(RegistryAccess access, ResourceLocation id, JsonObject json, Function<ResourceLocation, JsonObject> structureFile) {
        JsonObject p = json.getAsJsonObject("placement");
        if (!p.get("type").getAsString().equals("minecraft:random_spread")) return;
        Registry<Structure> structures = access.registryOrThrow(Registries.STRUCTURE);
        List<StructureSelectionEntry> entries = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("structures")) {
            ResourceLocation sid = ResourceLocation.parse(e.getAsJsonObject().get("structure").getAsString());
            Holder<Structure> structure = structures.getHolder(sid).orElse(null);
            if (structure == null) {
                JsonObject file = structureFile.apply(sid);
                StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse(file.get("type").getAsString()));
                structure = Registry.registerForHolder(structures, sid, type.codec().codec().parse(JsonOps.INSTANCE, file).getOrThrow());
            }
            // Weight is not checked here, while Minecraft's codec needs a positive one.
            entries.add(new StructureSelectionEntry(structure, e.getAsJsonObject().get("weight").getAsInt()));
        }
        // Reads only spacing, separation and salt, while Minecraft's random_spread also takes
        // spread_type, frequency, exclusion_zone and locate_offset.
        Registry.register(access.registryOrThrow(Registries.STRUCTURE_SET), ResourceKey.create(Registries.STRUCTURE_SET, id),
                new StructureSet(entries, new RandomSpreadStructurePlacement(p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
    }
}
