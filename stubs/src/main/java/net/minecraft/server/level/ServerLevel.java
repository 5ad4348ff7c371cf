// Plain stand-in for the host class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * A server level: chunks are generated on first use (the generator's ground, then the biome's
 * features), entities tick in order, time and weather advance.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final long seed;
    private final Set<Long> generated = new HashSet<>();
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager(this);
    private boolean generating;
    private int clearWeatherTime, rainTime, thunderTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator, long seed) {
        super(dimension, type, false, server.getGameRules(), server.registryAccess());
        this.server = server; this.generator = generator; this.seed = seed;
        this.randomState = new RandomState(seed);
        this.dataStorage = new DimensionDataStorage(server.registryAccess());
        this.spawnPos = new BlockPos(0, generator.getBaseHeight(0, 0, Heightmap.Types.MOTION_BLOCKING, this, randomState), 0);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    @Override public int getSeaLevel() { return generator.getSeaLevel(); }
    public ChunkGenerator getGenerator() { return generator; }
    public RandomState getRandomState() { return randomState; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureManager structureManager() { return structureManager; }
    @Override public Holder<Biome> getBiome(BlockPos pos) {
        return generator.getBiomeSource().getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()), randomState.sampler());
    }

    // ---- chunks: made when first touched
    private void ensureChunk(int cx, int cz) {
        if (generating) return;
        long k = ChunkPos.asLong(cx, cz);
        if (!generated.add(k)) return;
        generating = true;
        try {
            // Only structures and biome features run on top of the base ground; the game also runs
            // its noise, surface and carver stages.
            generator.createStructures(this, new ChunkPos(cx, cz));
            generator.applyBiomeDecoration(this, new ChunkPos(cx, cz), RandomSource.create(seed ^ k));
        } finally {
            generating = false;
        }
    }
    @Override protected BlockState baseState(int x, int y, int z) { return generator.baseState(y); }
    @Override public BlockState getBlockState(BlockPos pos) { ensureChunk(pos.getX() >> 4, pos.getZ() >> 4); return super.getBlockState(pos); }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        ensureChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return super.setBlock(pos, state, flags, recursionLeft);
    }
    @Override public LevelChunk getChunk(int x, int z) { ensureChunk(x, z); return super.getChunk(x, z); }
    @Override public boolean hasChunk(int x, int z) { return generated.contains(ChunkPos.asLong(x, z)); }
    public boolean areEntitiesLoaded(long chunk) { return generated.contains(chunk); }
    public boolean isPositionEntityTicking(BlockPos pos) { return hasChunkAt(pos); }
    // Forced chunks are only kept as a set: every chunk stays loaded here once touched.
    private final Set<Long> forcedChunks = new HashSet<>();
    public boolean setChunkForced(int x, int z, boolean add) {
        return add ? forcedChunks.add(ChunkPos.asLong(x, z)) : forcedChunks.remove(ChunkPos.asLong(x, z));
    }

    // ---- entities
    @Override public boolean addFreshEntity(Entity entity) { return addEntity(entity); }
    public boolean addWithUUID(Entity entity) { return addEntity(entity); }
    public void addDuringTeleport(Entity entity) { addEntity(entity); }
    public void addNewPlayer(ServerPlayer player) { addEntity(player); }
    public void addRespawnedPlayer(ServerPlayer player) { addEntity(player); }
    private boolean addEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        if (getEntity(entity.getUUID()) != null) return false;
        // A plain item drop whose item has an entity of its own joins as that entity instead.
        if (entity.getClass() == ItemEntity.class && entity instanceof ItemEntity drop && drop.getItem().getItem().hasCustomEntity(drop.getItem())) {
            Entity custom = drop.getItem().getItem().createEntity(this, drop, drop.getItem());
            if (custom != null) { drop.discard(); addEntity(custom); return false; }
        }
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        ensureChunk(entity.getBlockX() >> 4, entity.getBlockZ() >> 4);
        return super.addFreshEntity(entity);
    }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.setRemoved(reason);
        entities.remove(player);
    }
    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (!e.isRemoved() && e.getUUID().equals(id)) return e;
        return null;
    }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }
    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return getPlayers(filter, Integer.MAX_VALUE); }
    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter, int max) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) if (out.size() < max && filter.test(p)) out.add(p);
        return out;
    }
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> ps = getPlayers(ServerPlayer::isAlive);
        return ps.isEmpty() ? null : ps.get(random.nextInt(ps.size()));
    }

    /** Lets every block the entity's box overlaps act on it (portals, pressure and the like). */
    private void touchBlocks(Entity e) {
        AABB b = e.getBoundingBox().deflate(1.0E-7);
        for (int x = Mth.floor(b.minX); x <= Mth.floor(b.maxX); x++)
            for (int y = Mth.floor(b.minY); y <= Mth.floor(b.maxY); y++)
                for (int z = Mth.floor(b.minZ); z <= Mth.floor(b.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    getBlockState(p).entityInside(this, p, e);
                    if (e.isRemoved() || e.level() != this) return;
                }
    }

    // ---- particles go nowhere; the count is that of the players who would have seen them
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) n++;
        return n;
    }
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Distance is measured from the player's exact position; the game measures from the centre
        // of the player's block.
        return player.level() == this && player.distanceToSqr(x, y, z) < (force ? 512 * 512 : 32 * 32);
    }

    // ---- time and weather
    public void setDayTime(long time) { dayTime = time; }
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos.immutable(); spawnAngle = angle; }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        clearWeatherTime = clearTime; rainTime = weatherTime; thunderTime = weatherTime;
        this.raining = raining; this.thundering = thundering;
    }
    public int getClearWeatherTime() { return clearWeatherTime; }
    /**
     * Only flips the raining and thundering flags. The game also eases the rain and thunder levels
     * each tick and tells clients.
     */
    private void tickWeather() {
        if (!dimensionType().hasSkyLight() || !getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) return;
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = thundering = false;
            return;
        }
        if (rainTime > 0) { if (--rainTime == 0) raining = !raining; }
        else rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        if (thunderTime > 0) { if (--thunderTime == 0) thundering = !thundering; }
        else thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
    }

    /** One game tick: time, weather, the chunks around players, then every entity in order. */
    public void tick(BooleanSupplier hasTime) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTime, this));
        tickWeather();
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        for (ServerPlayer p : players())
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) ensureChunk((p.getBlockX() >> 4) + dx, (p.getBlockZ() >> 4) + dz);
        // Entities are the only thing ticked after time and weather. There are no scheduled or
        // random block ticks, no mob spawning and no chunk unloading, all of which the game runs.
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.level() != this) continue;
            e.tickCount++;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            // Every entity ticks on its own, passengers included; the game ticks a passenger
            // through its vehicle instead.
            e.tick();
            if (!e.isRemoved() && e.level() == this) touchBlocks(e);
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(e -> e.isRemoved() || e.level() != this);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTime, this));
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
