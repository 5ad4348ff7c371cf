// Plain stand-in for the host class net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The integrated server: one level per dimension (the overworld, a flat ground of stone under
 * grass, plus every data/<namespace>/dimension/*.json on the classpath), ticked in order.
 */
public class MinecraftServer {
    private static final Pattern DIMENSION = Pattern.compile("data/([a-z0-9_.-]+)/dimension/([a-z0-9_/.-]+)\\.json");
    private static final Pattern DAMAGE_TYPE = Pattern.compile("data/([a-z0-9_.-]+)/damage_type/([a-z0-9_/.-]+)\\.json");
    private static final Pattern STRUCTURE_SET = Pattern.compile("data/([a-z0-9_.-]+)/worldgen/structure_set/([a-z0-9_/.-]+)\\.json");

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, CommandBuildContext.simple(registryAccess));
    private final RecipeManager recipeManager = new RecipeManager(registryAccess);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager(resources(MinecraftServer.class.getClassLoader(), "data"));
    private final List<Runnable> tasks = new ArrayList<>();
    private final long seed;
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() { this(0L); }

    /** Makes the levels and posts LevelEvent.Load for each, as a server does before it starts. */
    public MinecraftServer(long seed) {
        this.seed = seed;
        net.minecraft.world.item.enchantment.Enchantments.bootstrap(registryAccess.registryOrThrow(Registries.ENCHANTMENT));
        createLevels();
        for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    // ---- levels
    private void createLevels() {
        BlockState[] ground = new BlockState[128];
        for (int i = 0; i < ground.length; i++)
            ground[i] = i == 0 ? Blocks.BEDROCK.defaultBlockState() : i < 124 ? Blocks.STONE.defaultBlockState() : i < 127 ? Blocks.DIRT.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
        DimensionType overworld = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, true, false, -64, 384, 384, DimensionType.OVERWORLD_EFFECTS, 0f);
        // As vanilla's tag data has it, the overworld's biome is one of #minecraft:is_overworld.
        ((Holder.Reference<Biome>) biome(Biomes.PLAINS.location())).bindTags(List.of(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_overworld"))));
        ChunkGenerator flat = new ChunkGenerator(new FixedBiomeSource(biome(Biomes.PLAINS.location())), 63, -64, ground, List.of());
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, overworld, flat, seed));
        ClassLoader cl = MinecraftServer.class.getClassLoader();
        Set<String> data = resources(cl, "data");
        for (String path : data) {
            Matcher d = DAMAGE_TYPE.matcher(path);
            if (d.matches()) {
                // Data-pack damage types join the registry, as the server's data-pack load does.
                JsonObject t = json(cl, path);
                // Only message_id, scaling and exhaustion are read; the game's damage type also
                // has effects and death_message_type, which are ignored here.
                net.minecraft.core.Registry.register(registryAccess.registryOrThrow(Registries.DAMAGE_TYPE),
                        ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath(d.group(1), d.group(2))),
                        new net.minecraft.world.damagesource.DamageType(t.get("message_id").getAsString(),
                                net.minecraft.world.damagesource.DamageScaling.valueOf(t.get("scaling").getAsString().toUpperCase(java.util.Locale.ROOT)),
                                t.get("exhaustion").getAsFloat()));
            }
            Matcher m = DIMENSION.matcher(path);
            if (!m.matches()) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            if (levels.containsKey(key)) continue;
            JsonObject dim = json(cl, path);
            DimensionType type = dimensionType(cl, dim.get("type"));
            levels.put(key, new ServerLevel(this, key, type, generator(cl, dim.getAsJsonObject("generator"), type), seed));
        }
        // The structure sets, once every level's biomes are known; each structure is read from its own file.
        for (String path : data) {
            Matcher s = STRUCTURE_SET.matcher(path);
            if (s.matches()) StructureSet.register(registryAccess, ResourceLocation.fromNamespaceAndPath(s.group(1), s.group(2)), json(cl, path),
                    id -> json(cl, file("worldgen/structure", id.toString())));
        }
    }

    private static DimensionType dimensionType(ClassLoader cl, JsonElement ref) {
        // Absent keys, a null type or a reference to a missing file all fall back to the defaults
        // below, where the game's codec requires fields such as has_skylight and fails without
        // them.
        JsonObject t = ref == null ? new JsonObject() : ref.isJsonObject() ? ref.getAsJsonObject() : jsonOrEmpty(cl, file("dimension_type", ref.getAsString()));
        int minY = t.has("min_y") ? t.get("min_y").getAsInt() : -64, height = t.has("height") ? t.get("height").getAsInt() : 384;
        return new DimensionType(t.has("fixed_time") ? OptionalLong.of(t.get("fixed_time").getAsLong()) : OptionalLong.empty(),
                bool(t, "has_skylight", true), bool(t, "has_ceiling", false), bool(t, "ultrawarm", false), bool(t, "natural", true),
                t.has("coordinate_scale") ? t.get("coordinate_scale").getAsDouble() : 1.0, bool(t, "bed_works", true), bool(t, "respawn_anchor_works", false),
                minY, height, t.has("logical_height") ? t.get("logical_height").getAsInt() : height,
                t.has("effects") ? ResourceLocation.parse(t.get("effects").getAsString()) : DimensionType.OVERWORLD_EFFECTS,
                t.has("ambient_light") ? t.get("ambient_light").getAsFloat() : 0f);
    }

    /** Empty ground, or a flat generator's layers; the fixed biome's features build each chunk. */
    private static ChunkGenerator generator(ClassLoader cl, JsonObject gen, DimensionType type) {
        ResourceLocation biomeId = Biomes.PLAINS.location();
        if (gen != null && gen.has("biome_source") && gen.getAsJsonObject("biome_source").has("biome"))
            biomeId = ResourceLocation.parse(gen.getAsJsonObject("biome_source").get("biome").getAsString());
        JsonObject biome = jsonOrEmpty(cl, file("worldgen/biome", biomeId.toString()));
        List<ConfiguredFeature<?, ?>> features = new ArrayList<>();
        if (biome.has("features"))
            for (JsonElement step : biome.getAsJsonArray("features"))
                for (JsonElement placed : step.getAsJsonArray()) {
                    // Only the feature of a placed feature is read; its placement modifiers, which
                    // the game applies when placing it, are ignored.
                    JsonObject p = placed.isJsonObject() ? placed.getAsJsonObject() : jsonOrEmpty(cl, file("worldgen/placed_feature", placed.getAsString()));
                    JsonElement f = p.get("feature");
                    if (f == null) continue;
                    JsonObject c = f.isJsonObject() ? f.getAsJsonObject() : jsonOrEmpty(cl, file("worldgen/configured_feature", f.getAsString()));
                    Feature<?> feature = c.has("type") ? BuiltInRegistries.FEATURE.get(ResourceLocation.parse(c.get("type").getAsString())) : null;
                    if (feature != null) features.add(configure(feature, c.has("config") ? c.get("config") : new JsonObject()));
                }
        int seaLevel = 63;
        if (gen != null && gen.has("settings") && gen.get("settings").isJsonPrimitive()) {
            // Of a referenced noise-settings file only sea_level is read, and a generator that is
            // not flat leaves the layer list below empty.
            JsonObject s = jsonOrEmpty(cl, file("worldgen/noise_settings", gen.get("settings").getAsString()));
            if (s.has("sea_level")) seaLevel = s.get("sea_level").getAsInt();
        }
        // A minecraft:flat generator's layers, bottom first, make the ground.
        List<BlockState> layers = new ArrayList<>();
        if (gen != null && gen.has("settings") && gen.get("settings").isJsonObject() && gen.getAsJsonObject("settings").has("layers"))
            for (JsonElement l : gen.getAsJsonObject("settings").getAsJsonArray("layers"))
                for (int i = 0; i < l.getAsJsonObject().get("height").getAsInt(); i++)
                    layers.add(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(l.getAsJsonObject().get("block").getAsString())).defaultBlockState());
        return new ChunkGenerator(new FixedBiomeSource(biome(biomeId)), seaLevel, type.minY(), layers.toArray(new BlockState[0]), features);
    }

    private static <FC extends FeatureConfiguration> ConfiguredFeature<FC, Feature<FC>> configure(Feature<FC> feature, JsonElement config) {
        return new ConfiguredFeature<>(feature, feature.configCodec().parse(JsonOps.INSTANCE, config).getOrThrow());
    }

    private static Holder<Biome> biome(ResourceLocation id) {
        Registry<Biome> reg = BuiltInRegistries.getOrCreate(Registries.BIOME);
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, id);
        Biome b = reg.get(key);
        if (b == null) {
            JsonObject j = jsonOrEmpty(MinecraftServer.class.getClassLoader(), file("worldgen/biome", id.toString()));
            // A biome missing from the registry is registered on demand from its file, reading
            // only has_precipitation and temperature, with true and 0.8 when a key or the file is
            // absent; the game loads biomes as registry data and requires their fields.
            b = Registry.register(reg, key, new Biome(bool(j, "has_precipitation", true), j.has("temperature") ? j.get("temperature").getAsFloat() : 0.8f));
        }
        return reg.getHolderOrThrow(key);
    }

    private static boolean bool(JsonObject o, String k, boolean def) { return o.has(k) ? o.get(k).getAsBoolean() : def; }
    private static String file(String dir, String id) { ResourceLocation r = ResourceLocation.parse(id); return "data/" + r.getNamespace() + "/" + dir + "/" + r.getPath() + ".json"; }
    private static JsonObject jsonOrEmpty(ClassLoader cl, String path) { return cl.getResource(path) == null ? new JsonObject() : json(cl, path); }
    private static JsonObject json(ClassLoader cl, String path) {
        try (InputStream in = cl.getResourceAsStream(path)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }
    /** Every resource path under the directory, from class-path folders and jars alike. */
    private static Set<String> resources(ClassLoader cl, String dir) {
        Set<String> out = new TreeSet<>();
        try {
            for (URL url : Collections.list(cl.getResources(dir))) {
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(Files::isRegularFile).forEach(p -> out.add(dir + "/" + root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries()))
                        if (!e.isDirectory() && e.getName().startsWith(dir + "/")) out.add(e.getName());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return out;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    // ---- server state
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return gameRules; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public int getTickCount() { return tickCount; }
    public long getWorldSeed() { return seed; }
    public boolean isRunning() { return running; }
    public boolean isDedicatedServer() { return false; }
    public boolean isSingleplayer() { return true; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    /**
     * The message is dropped, where the game's server writes it to its log.
     */
    public void sendSystemMessage(Component message) {}
    /** Tasks run on the server thread; this one is the caller's, so they wait for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    /** Posts LevelEvent.Unload for each level and stops. */
    public void stopServer() {
        if (!running) return;
        running = false;
        for (ServerLevel level : levels.values()) {
            // Only each level's data storage is saved; the game also saves players and chunks when
            // it stops.
            level.getDataStorage().save();
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
    }

    /** One server tick: queued tasks, then every level in order, between the NeoForge tick events. */
    public void tickServer(BooleanSupplier hasTime) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
        tickCount++;
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        // Queued tasks run inside the tick here, whereas the game's server runs them from its task
        // loop between ticks.
        now.forEach(Runnable::run);
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick(hasTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
    }
}
