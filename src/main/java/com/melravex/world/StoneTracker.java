package com.melravex.world;

import com.melravex.gauntlet.GemType;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Tracks the stones' whereabouts in the {@link ArtifactRegistry}, using one registry key per
 * stone; this is the stone-specific vocabulary on top of the registry's lifecycle.
 */
public final class StoneTracker {

    private StoneTracker() {}

    public static String key(GemType type) {
        // The "stone_" prefix keeps these keys apart from the "generation_" keys that
        // RealmGenerations stores in the same registry.
        return "stone_" + type.id();
    }

    /** The stone is now held by the given player. */
    public static void held(ServerLevel level, GemType type, String player) {
        ArtifactRegistry.get(level).heldBy(key(type), player);
    }

    /** The stone is lying at the given position. */
    public static void lying(ServerLevel level, GemType type, ResourceKey<Level> dimension, BlockPos pos) {
        ArtifactRegistry.get(level).lying(key(type), dimension, pos);
    }

    public static void destroyed(ServerLevel level, GemType type) {
        ArtifactRegistry.get(level).destroyed(key(type));
    }

    /** True if the stone is known and neither unclaimed nor destroyed. */
    public static boolean exists(ServerLevel level, GemType type) {
        ArtifactRegistry.Entry e = ArtifactRegistry.get(level).all().get(key(type));
        // A stone with no entry counts as not existing, the same as UNCLAIMED or DESTROYED.
        return e != null && e.state != ArtifactRegistry.State.UNCLAIMED && e.state != ArtifactRegistry.State.DESTROYED;
    }

    public static void reset(ServerLevel level, GemType type) {
        ArtifactRegistry.get(level).forget(key(type));
    }
}
