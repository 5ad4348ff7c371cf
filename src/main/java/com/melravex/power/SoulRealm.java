package com.melravex.power;

import com.melravex.MelravexMod;
import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.world.TeleportLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The soul realm, dimension melravex:soul (data/melravex/dimension/soul.json): a shallow orange
 * sea where the snapped and the sacrificed end up. It remembers, across saves, where each
 * banished player or creature came from, so Send Back and the reverse snap can return them, and
 * it keeps banished players from leaving by any travel but the mod's own permitted trips.
 */
@EventBusSubscriber(modid = "melravex")
public final class SoulRealm {
    private SoulRealm() {}

    private static final ResourceKey<Level> SOUL = ResourceKey.create(Registries.DIMENSION, MelravexMod.id("soul"));

    /** Top of the sand floor in soul.json's flat layers (bedrock, four sand, one water). */
    private static final int FLOOR = 5;
    /** Arrivals land within this many blocks of the origin. */
    private static final int SPREAD = 8;

    /** Above zero while a permitted teleport runs; the travel guard lets it through. */
    private static int permits;

    /** Registers the Soul Dimension ability: into the realm, or back from it. */
    public static void register() {
        ServerAbilities.register(GemAbility.SOUL_DIMENSION, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // The Soul Stone's wielder may always leave the way they came.
                if (isSoulRealm(player.level())) return sendBack(player);
                if (TeleportLock.deny(player)) return false;
                banish(player);
                if (!isSoulRealm(player.level())) return false;
                player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.0f, 0.7f);
                return true;
            }
        });
    }

    public static boolean isSoulRealm(Level level) {
        return level != null && level.dimension().equals(SOUL);
    }

    public static boolean isSoulRealm(ResourceLocation dimension) {
        return SOUL.location().equals(dimension);
    }

    /** Runs a teleport that the realm's travel guard lets through. */
    public static void permitted(Runnable teleport) {
        permits++;
        try {
            teleport.run();
        } finally {
            permits--;
        }
    }

    /** Sends a player to the realm, remembering where they stood. Nothing happens if they are there already. */
    public static void banish(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        ServerLevel soul = server == null ? null : server.getLevel(SOUL);
        if (soul == null || isSoulRealm(player.level())) return;
        Data data = Data.get(server);
        data.put(player.getUUID(), new Origin(player.level().dimension(), player.position(), true, false));
        Vec3 at = landing(soul);
        player.teleportTo(soul, at.x, at.y, at.z, Set.of(), player.getYRot(), player.getXRot());
        player.resetFallDistance();
        // A refused trip (a locked arena) leaves nothing to remember.
        if (!isSoulRealm(player.level())) data.remove(player.getUUID());
    }

    /** The creatures whose souls the realm keeps: named, owned, villagers and mobs kept for good. */
    public static boolean keeps(LivingEntity entity) {
        return entity.hasCustomName()
                || (entity instanceof OwnableEntity owned && owned.getOwnerUUID() != null)
                || entity instanceof Npc
                || (entity instanceof Mob mob && mob.isPersistenceRequired());
    }

    /** Sends a creature to the realm, remembering where it stood. */
    public static void banishCreature(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel here) || isSoulRealm(here)) return;
        ServerLevel soul = here.getServer().getLevel(SOUL);
        if (soul == null) return;
        Data.get(here.getServer()).put(entity.getUUID(),
                new Origin(here.dimension(), entity.position(), false, false));
        Vec3 at = landing(soul);
        // Across dimensions the creature is moved as a copy with the same UUID.
        entity.teleportTo(soul, at.x, at.y, at.z, Set.of(), entity.getYRot(), entity.getXRot());
        forceLanding(here.getServer());
    }

    /** True for a banished player or creature that is in the realm now. */
    public static boolean snapped(Entity entity) {
        MinecraftServer server = entity.getServer();
        return server != null && isSoulRealm(entity.level())
                && Data.get(server).origins.containsKey(entity.getUUID());
    }

    /**
     * Returns a player in the realm to where they came from, or to their respawn point when the
     * realm has no record of them; false when they are not in the realm or the trip fails.
     */
    public static boolean sendBack(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null || !isSoulRealm(player.level())) return false;
        Data data = Data.get(server);
        Origin origin = data.origins.get(player.getUUID());
        ServerLevel level = origin == null ? null : server.getLevel(origin.dimension());
        Vec3 at;
        if (level != null) {
            at = origin.pos();
        } else {
            level = server.getLevel(player.getRespawnDimension());
            BlockPos pos = player.getRespawnPosition();
            if (level == null || pos == null || isSoulRealm(level)) {
                level = server.overworld();
                pos = level.getSharedSpawnPos();
            }
            at = Vec3.atBottomCenterOf(pos);
        }
        ServerLevel dest = level;
        permitted(() -> player.teleportTo(dest, at.x, at.y, at.z, Set.of(), player.getYRot(), player.getXRot()));
        player.resetFallDistance();
        if (isSoulRealm(player.level())) return false;
        data.remove(player.getUUID());
        return true;
    }

    /** Returns a banished creature to where it came from; false when it cannot be found. */
    public static boolean returnCreature(MinecraftServer server, UUID id) {
        Data data = Data.get(server);
        Origin origin = data.origins.get(id);
        ServerLevel soul = server.getLevel(SOUL);
        if (origin == null || origin.player() || soul == null) return false;
        Entity creature = soul.getEntity(id);
        ServerLevel home = server.getLevel(origin.dimension());
        if (creature == null || home == null) return false;
        data.remove(id);
        Vec3 at = origin.pos();
        permitted(() -> creature.teleportTo(home, at.x, at.y, at.z, Set.of(), creature.getYRot(), creature.getXRot()));
        forceLanding(server);
        return true;
    }

    /**
     * The reverse snap: returns every banished player and creature, and counts them. A player
     * who is offline is sent back at their next login; records of creatures no longer in the
     * realm are dropped.
     */
    public static int returnAll(MinecraftServer server) {
        Data data = Data.get(server);
        int count = 0;
        for (Map.Entry<UUID, Origin> entry : new ArrayList<>(data.origins.entrySet())) {
            UUID id = entry.getKey();
            Origin origin = entry.getValue();
            if (origin.player()) {
                ServerPlayer player = server.getPlayerList().getPlayer(id);
                if (player == null) {
                    data.put(id, new Origin(origin.dimension(), origin.pos(), true, true));
                } else if (sendBack(player)) {
                    count++;
                } else if (!isSoulRealm(player.level())) {
                    data.remove(id);
                }
            } else if (returnCreature(server, id)) {
                count++;
            } else {
                data.remove(id);
            }
        }
        forceLanding(server);
        return count;
    }

    /**
     * Keeps the chunks arrivals land in forced (loaded even with no player in the realm) while
     * the realm holds banished creatures, so returnCreature finds them; released when none are left.
     */
    private static void forceLanding(MinecraftServer server) {
        ServerLevel soul = server.getLevel(SOUL);
        if (soul == null) return;
        boolean creatures = Data.get(server).origins.values().stream().anyMatch(o -> !o.player());
        for (int x = -SPREAD >> 4; x <= SPREAD >> 4; x++) {
            for (int z = -SPREAD >> 4; z <= SPREAD >> 4; z++) soul.setChunkForced(x, z, creatures);
        }
    }

    private static Vec3 landing(ServerLevel soul) {
        return new Vec3(0.5 + soul.random.nextInt(2 * SPREAD + 1) - SPREAD, FLOOR,
                0.5 + soul.random.nextInt(2 * SPREAD + 1) - SPREAD);
    }

    /** Banished players cannot leave by other travel. */
    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (permits > 0) return;
        if (event.getEntity() instanceof ServerPlayer player && player.isAlive()
                && isSoulRealm(player.level()) && !TeleportLock.exempt(player)
                && Data.get(player.getServer()).origins.containsKey(player.getUUID())) {
            event.setCanceled(true);
            player.displayClientMessage(Component.translatable("message.melravex.soul.no_escape"), true);
        }
    }

    /** A player who left the realm by a permitted trip is banished no more. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getFrom().equals(SOUL) && event.getEntity() instanceof ServerPlayer player) {
            Data.get(player.getServer()).remove(player.getUUID());
        }
    }

    /** A player released by a reverse snap while offline goes home on login. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Data data = Data.get(player.getServer());
        Origin origin = data.origins.get(player.getUUID());
        if (origin == null || !origin.released()) return;
        if (!sendBack(player)) data.remove(player.getUUID());
    }

    /** Where a banished player or creature came from. */
    private record Origin(ResourceKey<Level> dimension, Vec3 pos, boolean player, boolean released) {}

    /** The saved records, kept in the overworld's storage so one file covers every dimension. */
    private static final class Data extends SavedData {
        private static final String NAME = "melravex_soul_realm";

        private final Map<UUID, Origin> origins = new HashMap<>();

        static Data get(MinecraftServer server) {
            return server.overworld().getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(Data::new, Data::load, null), NAME);
        }

        void put(UUID id, Origin origin) {
            origins.put(id, origin);
            setDirty();
        }

        void remove(UUID id) {
            if (origins.remove(id) != null) setDirty();
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            origins.forEach((id, origin) -> {
                CompoundTag t = new CompoundTag();
                t.putUUID("id", id);
                t.putString("dimension", origin.dimension().location().toString());
                t.putDouble("x", origin.pos().x);
                t.putDouble("y", origin.pos().y);
                t.putDouble("z", origin.pos().z);
                t.putBoolean("player", origin.player());
                t.putBoolean("released", origin.released());
                list.add(t);
            });
            tag.put("origins", list);
            return tag;
        }

        private static Data load(CompoundTag tag, HolderLookup.Provider registries) {
            Data data = new Data();
            for (Tag raw : tag.getList("origins", Tag.TAG_COMPOUND)) {
                CompoundTag t = (CompoundTag) raw;
                ResourceLocation dimension = ResourceLocation.tryParse(t.getString("dimension"));
                // A record whose dimension cannot be read is dropped.
                if (dimension == null) continue;
                data.origins.put(t.getUUID("id"), new Origin(
                        ResourceKey.create(Registries.DIMENSION, dimension),
                        new Vec3(t.getDouble("x"), t.getDouble("y"), t.getDouble("z")),
                        t.getBoolean("player"), t.getBoolean("released")));
            }
            return data;
        }
    }
}
