// Plain stand-in for the host class net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    /** Structures are built from their settings alone here, read from the structure's file. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        // The encoder writes nothing here, while Minecraft's codec also encodes the settings.
        return MapCodec.of((s, m) -> {}, m -> factory.apply(StructureSettings.read(m)));
    }

    public HolderSet<Biome> biomes() { return settings.biomes(); }
    public GenerationStep.Decoration step() { return settings.step(); }
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();

    /** Runs the structure's own placement search for one chunk, giving the start (invalid when none). */
    public StructureStart generate(GenerationContext context) {
        // Unlike Minecraft, the stub's position is not checked against the context's validBiome,
        // so a start can land in any biome.
        Optional<GenerationStub> stub = findGenerationPoint(context);
        if (stub.isEmpty()) return StructureStart.INVALID_START;
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return new StructureStart(this, context.chunkPos(), builder.build());
    }

    public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step) {
        public StructureSettings(HolderSet<Biome> biomes) { this(biomes, GenerationStep.Decoration.SURFACE_STRUCTURES); }

        /** The biomes (an id, a #tag or a list of ids) and the step, as a structure's file gives them. */
        static StructureSettings read(Map<String, Object> m) {
            Registry<Biome> registry = BuiltInRegistries.getOrCreate(Registries.BIOME);
            List<Holder<Biome>> biomes = new ArrayList<>();
            for (Object id : m.get("biomes") instanceof List<?> l ? l : List.of(m.get("biomes"))) {
                String s = (String) id;
                // An unknown biome id adds nothing here, where Minecraft's codec fails on it.
                if (s.startsWith("#")) {
                    TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.parse(s.substring(1)));
                    registry.holders().filter(h -> h.is(tag)).forEach(biomes::add);
                } else registry.getHolder(ResourceLocation.parse(s)).ifPresent(biomes::add);
            }
            // Reads only biomes and step, ignoring the spawn_overrides and terrain_adaptation that
            // Minecraft also decodes.
            return new StructureSettings(HolderSet.direct(biomes), GenerationStep.Decoration.valueOf(((String) m.get("step")).toUpperCase(Locale.ROOT)));
        }
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                    long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {}

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}
}
