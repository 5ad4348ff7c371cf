// Plain stand-in for the host class net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;

/**
 * Blocks are kept in a map of 16×16×16 sections (a position never set reads as the level's
 * untouched ground), entities in a list.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    /**
     * Unlike the game's Level, nothing here rests on chunk storage, networking or ticking; several
     * time, weather, difficulty and biome answers are simplified or fixed.
     */
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<Long, BlockState[]> sections = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final GameRules gameRules;
    private final WorldBorder worldBorder = new WorldBorder();
    private DamageSources damageSources;
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    protected BlockPos spawnPos = BlockPos.ZERO;
    protected float spawnAngle;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide, GameRules gameRules, RegistryAccess registryAccess) {
        this.dimension = dimension; this.dimensionType = dimensionType; this.isClientSide = isClientSide;
        this.gameRules = gameRules; this.registryAccess = registryAccess;
    }

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name)); }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    public GameRules getGameRules() { return gameRules; }
    @Override public WorldBorder getWorldBorder() { return worldBorder; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return null; }
    @Override public int getSeaLevel() { return 63; }
    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }
    @Override public void close() {}

    // ---- time and weather
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    @Override public long dayTime() { return dayTime; }
    public float getTimeOfDay(float partialTick) { return dimensionType.timeOfDay(dayTime); }
    public int getMoonPhase() { return dimensionType.moonPhase(dayTime); }
    /**
     * The game decides day from sky darkness; here it is the first 12000 ticks of each 24000-tick
     * day, so dayTime 30000 is day.
     */
    public boolean isDay() { return !dimensionType.hasFixedTime() && Math.floorMod(dayTime, 24000L) < 12000L; }
    public boolean isNight() { return !dimensionType.hasFixedTime() && !isDay(); }
    /**
     * Rain and thunder read only 0 or 1, without the game's fade; the setters keep only whether a
     * value passes 0.2 or 0.9, so setRainLevel(0.5f) makes this return 1.
     */
    public float getRainLevel(float partialTick) { return raining ? 1 : 0; }
    public float getThunderLevel(float partialTick) { return raining && thundering ? 1 : 0; }
    public void setRainLevel(float level) { raining = level > 0.2f; }
    public void setThunderLevel(float level) { thundering = level > 0.9f; }
    public boolean isRaining() { return getRainLevel(1) > 0.2f; }
    public boolean isThundering() { return dimensionType.hasSkyLight() && !dimensionType.hasCeiling() && getThunderLevel(1) > 0.9f; }
    public boolean isRainingAt(BlockPos pos) { return isRaining() && getBiome(pos).value().hasPrecipitation() && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY(); }
    public BlockPos getSharedSpawnPos() { return spawnPos; }
    public float getSharedSpawnAngle() { return spawnAngle; }
    /**
     * Always NORMAL, where the game reads the stored world difficulty.
     */
    public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    /**
     * Inhabited time 0 and moon factor 0.25 are fixed, unlike the game, which reads the chunk and
     * the moon.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty(), dayTime, 0, 0.25f); }
    /**
     * A new biome with precipitation and temperature 0.8 for every position, where the game reads
     * the chunk's biomes.
     */
    @Override public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(new Biome(true, 0.8f)); }

    // ---- blocks
    protected BlockState baseState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }
    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        BlockState[] sec = sections.get(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
        BlockState s = sec == null ? null : sec[index(pos)];
        return s != null ? s : baseState(pos.getX(), pos.getY(), pos.getZ());
    }
    /**
     * Apart from flag 64, flags and recursionLeft are ignored: no neighbour or shape updates,
     * lighting or client sync, unlike the game.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        sections.computeIfAbsent(BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4), k -> new BlockState[4096])[index(pos)] = state;
        if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, (flags & 64) != 0);
            BlockEntity be = blockEntities.remove(pos.asLong());
            if (be != null) be.setRemoved();
        }
        if (!isClientSide) state.onPlace(this, pos, old, (flags & 64) != 0);
        return true;
    }
    private static int index(BlockPos p) { return (p.getY() & 15) << 8 | (p.getZ() & 15) << 4 | p.getX() & 15; }
    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? 64 : 0)); }
    /**
     * Always leaves air, where the game keeps a waterlogged block's fluid, and gives no break
     * effects; drops come without the breaker.
     */
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && !isClientSide) net.minecraft.world.level.block.Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
    }
    /**
     * All in-height positions count as loaded and every chunk as present; getChunk builds a new
     * LevelChunk per call instead of returning the loaded one.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    @Override public boolean hasChunk(int x, int z) { return true; }
    @Override public LevelChunk getChunk(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
    @Override public LevelChunk getChunk(BlockPos pos) { return getChunkAt(pos); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos.asLong()); }
    public void setBlockEntity(BlockEntity be) { be.setLevel(this); blockEntities.put(be.getBlockPos().asLong(), be); }
    public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos.asLong()); if (be != null) be.setRemoved(); }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }
    public boolean mayInteract(Player player, BlockPos pos) { return worldBorder.isWithinBounds(pos); }
    /**
     * Empty here; the game updates neighbours.
     */
    public void blockUpdated(BlockPos pos, net.minecraft.world.level.block.Block block) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    // ---- entities
    @Override public boolean addFreshEntity(Entity entity) {
        // No NeoForge EntityJoinLevelEvent is posted, unlike the game's server level.
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }
    public Iterable<Entity> entitiesForIteration() { return entities; }
    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    @Override public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            T t = test.tryCast(e);
            if (t != null && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }
    @Override public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void broadcastDamageEvent(Entity entity, DamageSource source) {}

    // ---- sounds and particles are accepted and dropped
    @Override public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source) {}
    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {}
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {}
    public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void levelEvent(Player except, int type, BlockPos pos, int data) {}
    /** Game events reach no listeners here; the server still posts NeoForge's VanillaGameEvent for them. */
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        if (!isClientSide) NeoForge.EVENT_BUS.post(new VanillaGameEvent(this, event, pos, context.sourceEntity()));
    }
    public void gameEvent(Entity cause, Holder<GameEvent> event, Vec3 pos) { gameEvent(event, pos, GameEvent.Context.of(cause)); }
    public void gameEvent(Entity cause, Holder<GameEvent> event, BlockPos pos) { gameEvent(cause, event, Vec3.atCenterOf(pos)); }

    // ---- explosions
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, null, null, x, y, z, radius, false, interaction);
    }
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return explode(source, null, null, x, y, z, radius, fire, interaction);
    }
    public Explosion explode(Entity source, DamageSource damage, ExplosionDamageCalculator calc, Vec3 at, float radius, boolean fire, ExplosionInteraction interaction) {
        return explode(source, damage, calc, at.x, at.y, at.z, radius, fire, interaction);
    }
    public Explosion explode(Entity source, DamageSource damage, ExplosionDamageCalculator calc, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // The game's drop-decay game rules, which can make BLOCK, MOB and TNT destroy with decay,
        // are not read here.
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case BLOCK, TNT -> Explosion.BlockInteraction.DESTROY;
            case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        Explosion e = new Explosion(this, source, damage, calc, x, y, z, radius, fire, blocks);
        e.explode();
        e.finalizeExplosion(true);
        return e;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
