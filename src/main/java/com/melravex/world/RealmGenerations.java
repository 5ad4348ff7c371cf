package com.melravex.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Per-realm generation counter, so a realm can be reset without touching the others.
 *
 * <p>The counter for each realm is stored in the {@link ArtifactRegistry}. {@link #bump} raises it
 * and discards every non-player entity in the realm. Non-player entities joining a realm get the
 * current generation stamped into their persistent data on first join to that realm; an entity whose stamp
 * differs from the current generation belongs to an earlier one and is refused. Players and
 * levels outside {@link #REALMS} are never examined.
 */
@EventBusSubscriber(modid = "melravex")
public final class RealmGenerations {

    /** These dimensions only — see {@link #realmOf}. */
    public static final Set<String> REALMS = Set.of("morag", "chambers");

    /**
     * Key in each entity's persistent data that holds the generation it was stamped with on its
     * first join to a realm.
     */
    private static final String TAG = "melravex_generation";

    /** Key in each entity's persistent data that holds the realm its generation stamp belongs to. */
    private static final String REALM_TAG = "melravex_generation_realm";

    private RealmGenerations() {}

    private static String key(String realm) {
        return "generation_" + realm;
    }

    /**
     * This realm's current generation. {@code 0} means it has never been reset (or was created
     * before this counter existed) — either way a fresh entity gets that value and spawns
     * unmolested.
     */
    public static long current(ServerLevel level, String realm) {
        // The generation is kept in the claimedChunk field of a "generation_<realm>" entry.
        // Long.MIN_VALUE there is read as unset, so a missing or unset entry yields 0.
        ArtifactRegistry.Entry e = ArtifactRegistry.get(level).all().get(key(realm));
        return e != null && e.claimedChunk != Long.MIN_VALUE ? e.claimedChunk : 0L;
    }

    /**
     * Bump the given realm's generation and discard every live non-player entity in the level.
     * Blocks and block entities are not touched. The entities are copied into a list first so
     * discarding does not disturb the iteration.
     */
    public static void bump(ServerLevel level, String realm) {
        ArtifactRegistry registry = ArtifactRegistry.get(level);
        synchronized (registry) {
            ArtifactRegistry.Entry e = registry.entry(key(realm));
            // The read and the increment happen under the registry lock, so two bumps in a row
            // give +2, e.g. 2 becomes 4, never 3 twice.
            e.claimedChunk = current(level, realm) + 1;
            registry.setDirty();
        }
        // Only entities the level currently holds are discarded. Any others are caught by the
        // stamp check in onJoin when they next join.
        List<Entity> all = new ArrayList<>();
        level.getAllEntities().forEach(all::add);
        for (Entity entity : all) {
            if (!(entity instanceof Player)) {
                entity.discard();
            }
        }
    }

    private static String realmOf(ServerLevel level) {
        // Only dimensions in the "melravex" namespace whose path is listed count. For example,
        // melravex:morag gives "morag", and minecraft:overworld gives null.
        if (!level.dimension().location().getNamespace().equals("melravex")) return null;
        String path = level.dimension().location().getPath();
        return REALMS.contains(path) ? path : null;
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (event.getEntity() instanceof Player) return;
        String realm = realmOf(level);
        if (realm == null) return;

        long now = current(level, realm);
        CompoundTag data = event.getEntity().getPersistentData();
        if (!data.contains(TAG) || (data.contains(REALM_TAG) && !data.getString(REALM_TAG).equals(realm))) {
            // Not yet stamped in this realm: treat it as part of the current generation.
            data.putLong(TAG, now);
            data.putString(REALM_TAG, realm);
        } else if (data.getLong(TAG) != now) {
            // Cancelling the join keeps an entity from an earlier generation out. An example is
            // one saved in a chunk that was not loaded during the last bump.
            event.setCanceled(true);
        } else {
            data.putString(REALM_TAG, realm);
        }
    }
}
