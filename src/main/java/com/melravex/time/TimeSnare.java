package com.melravex.time;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.network.SnarePayload;
import com.melravex.power.Aim;
import com.melravex.power.Stones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Time Snare. Aim at an entity and press to hold it frozen in place; press on a snared entity to release
 * it; shift-press releases all of the caster's snares. Server-authoritative, lasting until released, the
 * caster logs out or loses the Time stone, or the server stops.
 *
 * <p>Non-player entities are frozen by cancelling their tick. Snared players are held by teleporting them
 * back to their anchor, zeroing their motion and applying heavy slowness and mining fatigue. The
 * suspension is shown with green dust particles and a {@link SnarePayload} sent to tracking clients.
 */
@EventBusSubscriber(modid = "melravex")
public final class TimeSnare {

    /**
     * Maximum distance, in blocks, that Aim.entity searches for a target.
     */
    public static final double REACH = 40.0;
    /** Spring-green dust colour for the snare particles. */
    private static final Vector3f GREEN = new Vector3f(0.30F, 1.0F, 0.45F);

    /** Who snared an entity and where it was pinned. */
    private record Snared(UUID user, Vec3 anchor) {}

    /** Snared entity UUID → caster and anchor position. */
    private static final Map<UUID, Snared> SNARED = new HashMap<>();

    private TimeSnare() {}

    public static void register() {
        ServerAbilities.register(GemAbility.TIME_SNARE, new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                // Shift-press never aims or snares. It reports success only when at least one
                // snare of this caster was released.
                if (player.isShiftKeyDown()) {
                    int n = releaseAll(player);
                    if (n > 0) {
                        player.displayClientMessage(Component.translatable("message.melravex.time_snare.released_all",
                                n), true);
                    }
                    return n > 0;
                }
                // Exclude the caster, spectators and creative-mode players from the aim.
                EntityHitResult hit = Aim.entity(player, REACH, e -> e != player && !e.isSpectator()
                        && !(e instanceof Player target && target.isCreative()), 0.4);
                if (hit == null) {
                    return false;
                }
                Entity target = hit.getEntity();
                // Pressing on any snared entity releases it, whoever cast that snare. The snare is
                // not re-applied, so a press toggles the target.
                if (SNARED.containsKey(target.getUUID())) {
                    TimeSnare.release(player.serverLevel(), target);
                    player.displayClientMessage(Component.translatable("message.melravex.time_snare.released",
                            target.getDisplayName()), true);
                    return true;
                }
                // The anchor is the target's position at capture time. Snared players are snapped
                // back to it every tick.
                SNARED.put(target.getUUID(), new Snared(player.getUUID(), target.position()));
                broadcast(target, true);
                ServerLevel level = player.serverLevel();
                level.playSound(null, target.getX(), target.getY(), target.getZ(),
                        SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.2F, 0.5F);
                level.sendParticles(new DustParticleOptions(GREEN, 1.4F), target.getX(),
                        target.getY() + target.getBbHeight() / 2, target.getZ(), 30,
                        target.getBbWidth() / 2 + 0.3, target.getBbHeight() / 2 + 0.3, target.getBbWidth() / 2 + 0.3, 0);
                player.displayClientMessage(Component.translatable("message.melravex.time_snare.caught",
                        target.getDisplayName()), true);
                return true;
            }

            // Number of snares this caster currently holds, or 0 when they hold none.
            @Override
            public int state(ServerPlayer player) {
                int n = 0;
                for (Snared s : SNARED.values()) {
                    if (s.user().equals(player.getUUID())) {
                        n++;
                    }
                }
                return n;
            }
        });
    }

    /** Whether {@code entity} is currently snared by any caster. */
    public static boolean isSnared(Entity entity) {
        // The isEmpty check keeps this cheap, since it runs for every entity tick while nothing is
        // snared.
        return !SNARED.isEmpty() && SNARED.containsKey(entity.getUUID());
    }

    private static void release(ServerLevel level, Entity target) {
        // When the entity was not snared, nothing is sent or played, so releasing twice does no
        // harm.
        if (SNARED.remove(target.getUUID()) == null) {
            return;
        }
        broadcast(target, false);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 1.4F);
    }

    private static int releaseAll(ServerPlayer player) {
        int n = 0;
        // Iterate over a copy, because release removes entries from SNARED and would otherwise
        // break the live iteration.
        for (Map.Entry<UUID, Snared> e : new ArrayList<>(SNARED.entrySet())) {
            if (!e.getValue().user().equals(player.getUUID())) {
                continue;
            }
            // The target may be in any dimension. If it is not loaded anywhere, its entry is
            // dropped without a packet or sound, but it still counts as released.
            Entity target = findEntity(player.server, e.getKey());
            if (target != null) {
                release((ServerLevel) target.level(), target);
            } else {
                SNARED.remove(e.getKey());
            }
            n++;
        }
        return n;
    }

    /**
     * Checks every loaded level in turn. Returns null when no level has the entity loaded.
     */
    private static Entity findEntity(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity e = level.getEntity(id);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Tells the target and everyone tracking it whether it is snared. */
    private static void broadcast(Entity target, boolean on) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(target, new SnarePayload(target.getId(), on),
                new CustomPacketPayload[0]);
    }

    /** Freezes snared non-player entities by cancelling their tick on the server. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        // Player ticks are never cancelled here. Clients ignore this handler entirely.
        if (entity.level().isClientSide || entity instanceof ServerPlayer) {
            return; // players are held in onServerTick instead
        }
        if (isSnared(entity)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (SNARED.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Iterate over a copy, since entries are removed inside the loop.
        for (Map.Entry<UUID, Snared> e : new ArrayList<>(SNARED.entrySet())) {
            ServerPlayer user = server.getPlayerList().getPlayer(e.getValue().user());
            Entity target = findEntity(server, e.getKey());
            // Dead or unloaded targets are dropped silently, without a release packet.
            if (target == null || !target.isAlive()) {
                SNARED.remove(e.getKey());
                continue;
            }
            // The snare ends when the caster is offline or no longer holds the Time stone. The
            // check runs every tick.
            if (user == null || !Stones.has(user, GemType.TIME)) {
                release((ServerLevel) target.level(), target);
                continue;
            }
            ServerLevel level = (ServerLevel) target.level();
            if (target instanceof ServerPlayer p) {
                // Players move client-side, so snap them back to the anchor whenever they drift and pin
                // them with heavy slowness and mining fatigue.
                Vec3 a = e.getValue().anchor();
                // Squared distance, so 0.01 means 0.1 blocks. Smaller drift is tolerated rather
                // than teleporting every tick.
                if (p.position().distanceToSqr(a) > 0.01) {
                    // An empty relative-flag set makes the coordinates absolute. The player's
                    // current rotation is kept, so they can still look around.
                    p.teleportTo(level, a.x, a.y, a.z, Set.of(), p.getYRot(), p.getXRot());
                }
                p.setDeltaMovement(Vec3.ZERO);
                // The 10-tick effects are refreshed every tick, so they wear off about 10 ticks
                // after release. Amplifier 6 is Slowness VII and amplifier 4 is Mining Fatigue V.
                // Both are non-ambient, with hidden particles and a visible icon.
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 6, false, false, true));
                p.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 10, 4, false, false, true));
            }
            // Ambient particles appear only every 6th tick of the target's level, but the player
            // pinning above still runs every tick.
            if (level.getGameTime() % 6 != 0) {
                continue;
            }
            level.sendParticles(new DustParticleOptions(GREEN, 0.9F), target.getX(),
                    target.getY() + target.getBbHeight() / 2, target.getZ(), 4,
                    target.getBbWidth() / 2 + 0.25, target.getBbHeight() / 2 + 0.25, target.getBbWidth() / 2 + 0.25, 0);
        }
    }

    /** Gives newly-joining trackers the snare effect for an entity that was already snared before they
     *  started tracking it (server-only entity state — {@code SNARED} — doesn't replicate on its own). */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only real players are sent the packet, and only when the target is already snared.
        if (event.getEntity() instanceof ServerPlayer viewer && isSnared(event.getTarget())) {
            PacketDistributor.sendToPlayer(viewer, new SnarePayload(event.getTarget().getId(), true),
                    new CustomPacketPayload[0]);
        }
    }

    /** A logged-out caster can no longer manage their snares — release them all now rather than freezing
     *  those entities in place forever. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // These are the snares this player cast.
            releaseAll(player);
            SNARED.remove(player.getUUID()); // drop the player's own entry if they were snared themselves
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // SNARED is static, so without this, entries would carry over into the next server started
        // in the same process.
        SNARED.clear();
    }
}
