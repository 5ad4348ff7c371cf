// Plain stand-in for the host class net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** The client's view of one server level: reads blocks, entities, time and weather from it (one JVM plays both sides). */
public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel.dimension(), serverLevel.dimensionType(), true, serverLevel.getGameRules(), serverLevel.registryAccess());
        this.serverLevel = serverLevel;
    }

    public Level serverLevel() { return serverLevel; }

    /**
     * Hands back the local player in place of the server player it mirrors, where the game's
     * client level holds only client entities filled from packets.
     */
    private static Entity view(Entity entity) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && entity != null && entity == mc.getServerPlayer() ? mc.player : entity;
    }

    @Override
    public Entity getEntity(int id) { return view(serverLevel.getEntity(id)); }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Player p : serverLevel.players()) out.add((Player) view(p));
        return out;
    }

    /**
     * Unlike getEntity and players, these return server entities unmapped, so the server player
     * appears here rather than the local player.
     */
    public Iterable<Entity> entitiesForRendering() { return serverLevel.entitiesForIteration(); }

    @Override
    public Iterable<Entity> entitiesForIteration() { return serverLevel.entitiesForIteration(); }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return serverLevel.getEntities(except, box, filter);
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        return serverLevel.getEntities(test, box, filter);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return serverLevel.getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return serverLevel.getBlockEntity(pos); }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) { return serverLevel.getHeight(type, x, z); }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return serverLevel.getBiome(pos); }

    @Override
    public WorldBorder getWorldBorder() { return serverLevel.getWorldBorder(); }

    @Override
    public long getGameTime() { return serverLevel.getGameTime(); }

    @Override
    public long getDayTime() { return serverLevel.getDayTime(); }

    @Override
    public long dayTime() { return serverLevel.dayTime(); }

    @Override
    public float getTimeOfDay(float partialTick) { return serverLevel.getTimeOfDay(partialTick); }

    @Override
    public float getRainLevel(float partialTick) { return serverLevel.getRainLevel(partialTick); }

    @Override
    public float getThunderLevel(float partialTick) { return serverLevel.getThunderLevel(partialTick); }

    @Override
    public BlockPos getSharedSpawnPos() { return serverLevel.getSharedSpawnPos(); }
}
