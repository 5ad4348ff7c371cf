package com.melravex.world.realm;

import com.melravex.MelravexMod;
import com.melravex.knowhere.KnowhereRealm;
import com.melravex.westview.WestviewRealm;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A realm dimension built from code: {@link #at} gives the block at an absolute
 * coordinate for any chunk inside {@link #touches}.
 */
public abstract class Realm {
    private static final Map<String, Realm> REALMS = new HashMap<>();
    private static boolean done;

    /** Registers a realm under its dimension path ("nidavellir" etc). */
    public static void register(String id, Realm realm) {
        REALMS.put(id, realm);
    }

    public static Realm byId(String id) {
        bootstrap();
        return REALMS.get(id);
    }

    public static Realm of(ResourceKey<Level> dimension) {
        bootstrap();
        // Only the melravex namespace maps to realms; other dimensions and unknown paths give
        // null.
        return dimension.location().getNamespace().equals("melravex")
                ? REALMS.get(dimension.location().getPath()) : null;
    }

    private static synchronized void bootstrap() {
        if (done) {
            return;
        }
        // This is set before registering, so a realm constructor that looks up realms returns
        // early instead of recursing. Bootstrap overwrites any realm registered earlier under
        // these ids.
        done = true;
        register("nidavellir", new NidavellirRealm());
        register("morag", new MoragRealm());
        register("chambers", new ChambersRealm());
        register("vormir", new VormirRealm());
        register("westview", new WestviewRealm());
        register("knowhere", new KnowhereRealm());
    }

    public static ResourceKey<Level> key(String id) {
        return ResourceKey.create(Registries.DIMENSION, MelravexMod.id(id));
    }

    /** Vertical band the realm's structures live in. */
    public abstract int minY();

    public abstract int maxY();

    public abstract boolean touches(int chunkX, int chunkZ);

    /** Block at an absolute coordinate inside this realm; null for open air. */
    public abstract BlockState at(int x, int y, int z);

    public boolean alwaysLand() {
        return false;
    }

    /** A safe standing spot inside the realm. */
    public abstract BlockPos landing();

    /** Entities for one chunk of the realm. */
    public void populate(WorldGenLevel level, ChunkPos chunk) {
    }

    /**
     * Resets a cuboid to the blocks given by {@link #at} (air where it returns null),
     * then repopulates the chunks it covers.
     */
    public void rebuild(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1) {
        rebuild(level, x0, y0, z0, x1, y1, z1, true);
    }

    /**
     * Resets a cuboid to the blocks given by {@link #at}; repopulating its chunks is
     * optional.
     */
    public void rebuild(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1,
            boolean repopulate) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        var air = Blocks.AIR.defaultBlockState();
        // Bounds are inclusive at both ends, and if a start exceeds its end nothing is rebuilt.
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.getChunk(x >> 4, z >> 4); // generate the column up front
                for (int y = y0; y <= y1; y++) {
                    BlockState s = at(x, y, z);
                    pos.set(x, y, z);
                    var want = s == null ? air : s;
                    // Block states are shared instances, so a reference check finds any change,
                    // and unchanged blocks are not rewritten.
                    if (level.getBlockState(pos) != want) {
                        level.setBlock(pos, want, 2 | 16); // notify clients, no neighbor or shape updates
                    }
                }
            }
        }
        if (repopulate) {
            // Every chunk the cuboid overlaps, even by one column, is populated again, and
            // entities already there are left in place.
            for (int cx = x0 >> 4; cx <= x1 >> 4; cx++) {
                for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) {
                    populate(level, new ChunkPos(cx, cz));
                }
            }
        }
    }

    protected static boolean inChunk(ChunkPos chunk, double x, double z) {
        // Flooring before the shift puts negative coordinates in the right chunk: z = -0.5 gives
        // chunk -1, where a plain cast would give 0.
        return ((int) Math.floor(x)) >> 4 == chunk.x && ((int) Math.floor(z)) >> 4 == chunk.z;
    }
}
