package com.melravex.ability;

import com.melravex.gauntlet.GemAbility;
import com.melravex.network.AbilitySyncPayload;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-authoritative cooldowns and continuity. The ability a client fires is validated
 * against the real held item here — a stale offer is simply ignored — and every cooldown
 * set lands on the same client as a packet, which is what the gauntlet HUD shades.
 */
@EventBusSubscriber(modid = "melravex")
public final class ServerAbilities {
    /** A held ability whose client stops renewing it inside this window is released. */
    public static final int HOLD_TIMEOUT = 3;

    private static final EnumMap<GemAbility, AbilityHandler> HANDLERS = new EnumMap<>(GemAbility.class);
    /**
     * Absolute level game time at which each ability is ready again. HELD uses the server tick
     * count, a different clock.
     */
    private static final Map<UUID, EnumMap<GemAbility, Long>> READY_AT = new HashMap<>();
    /** Held abilities: the last tick the client renewed them. */
    private static final Map<UUID, EnumMap<GemAbility, Integer>> HELD = new HashMap<>();

    private ServerAbilities() {}

    public static void register(GemAbility ability, AbilityHandler handler) {
        HANDLERS.put(ability, handler);
    }

    private static AbilityHandler handler(GemAbility ability) {
        Abilities.bootstrap(); /* handlers register lazily on first lookup */
        // An unregistered ability gets a fresh do-nothing handler. Its press never fires and its
        // state is always 0.
        return HANDLERS.getOrDefault(ability, new AbilityHandler() {});
    }

    public static boolean isReady(ServerPlayer player, GemAbility ability) {
        EnumMap<GemAbility, Long> map = READY_AT.get(player.getUUID());
        if (map == null) return true;
        Long ready = map.get(ability);
        // No recorded cooldown means ready.
        return ready == null || player.serverLevel().getGameTime() >= ready;
    }

    public static void startCooldown(ServerPlayer player, GemAbility ability) {
        startCooldown(player, ability, ability.cooldownTicks());
    }

    /** For abilities whose cooldown differs from the ability's default. */
    public static void startCooldown(ServerPlayer player, GemAbility ability, int ticks) {
        // E.g. at game time 1000 with 60 ticks, the ability is ready again at 1060.
        READY_AT.computeIfAbsent(player.getUUID(), u -> new EnumMap<>(GemAbility.class))
                .put(ability, player.serverLevel().getGameTime() + ticks);
        sync(player, ability, ticks);
    }

    public static int stateOf(ServerPlayer player, GemAbility ability) {
        return handler(ability).state(player);
    }

    public static void sync(ServerPlayer player, GemAbility ability, int cooldownTicks) {
        int state = stateOf(player, ability);
        // Records what the client was told, so onServerTick can spot a disagreement and resend.
        SENT.computeIfAbsent(player.getUUID(), u -> new EnumMap<>(GemAbility.class)).put(ability, state);
        PacketDistributor.sendToPlayer(player,
                new AbilitySyncPayload(ability.ordinal(), state, cooldownTicks));
    }

    /** Anything not off is on. */
    public static boolean isActive(ServerPlayer player, GemAbility ability) {
        return stateOf(player, ability) != 0;
    }

    public static boolean isHeld(ServerPlayer player, GemAbility ability) {
        EnumMap<GemAbility, Integer> held = HELD.get(player.getUUID());
        return held != null && held.containsKey(ability);
    }

    /** A fired slot: start a hold, toggle, or fire an instant, per the ability's kind. */
    public static void use(ServerPlayer player, GemAbility ability) {
        // The offer is re-checked on every use. An ability no longer held is dropped without
        // reply.
        if (!HeldAbilities.grants(player, ability)) return;
        AbilityHandler handler = handler(ability);
        if (ability.isHold()) {
            EnumMap<GemAbility, Integer> held = HELD.computeIfAbsent(player.getUUID(), u -> new EnumMap<>(GemAbility.class));
            // put returns the previous renewal tick. It is null only when this call starts a new
            // hold.
            boolean fresh = held.put(ability, player.server.getTickCount()) == null;
            handler.hold(player, fresh);
            // Hold abilities sync only at start and release. They never check or start a cooldown.
            if (fresh) sync(player, ability, 0);
            return;
        }
        if (!isReady(player, ability)) return;
        if (handler.press(player)) startCooldown(player, ability);
        else sync(player, ability, 0); /* refused: still echo the truth to the HUD */
    }

    /** The scroll and attack keys, while their ability is still offered. */
    public static void action(ServerPlayer player, GemAbility ability, int action) {
        if (!HeldAbilities.grants(player, ability)) return;
        handler(ability).action(player, action);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int now = server.getTickCount();
        /* A hold is released when the client stops renewing it, or stops holding the item. */
        for (var entry : List.copyOf(HELD.entrySet())) {
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            for (GemAbility ability : List.copyOf(entry.getValue().keySet())) {
                int last = entry.getValue().get(ability);
                // A player no longer online loses the hold without release being called, since
                // there is no player to pass.
                if (player != null && now - last <= HOLD_TIMEOUT && HeldAbilities.grants(player, ability)) continue;
                entry.getValue().remove(ability);
                if (player != null) {
                    handler(ability).release(player);
                    sync(player, ability, 0);
                }
            }
            if (entry.getValue().isEmpty()) HELD.remove(entry.getKey());
        }
        /* Correct any HUD whose state disagrees with the truth. */
        if (now % 5 == 0) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                EnumMap<GemAbility, Integer> sent = SENT.computeIfAbsent(player.getUUID(),
                        u -> new EnumMap<>(GemAbility.class));
                for (GemAbility ability : GemAbility.values()) {
                    int state = stateOf(player, ability);
                    Integer last = sent.get(ability);
                    if ((last == null && state != 0) || (last != null && last != state)
                            /* A steady active state is re-asserted now and then, so a HUD
                             * that missed the edge still shows the truth. */
                            || (state != 0 && now % 40 == 0)) {
                        sync(player, ability, 0);
                    }
                }
            }
        }
    }

    /** The last truth told to each client, so changes (and lost packets) resend. */
    private static final Map<UUID, EnumMap<GemAbility, Integer>> SENT = new HashMap<>();

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity().getUUID());
    }

    /**
     * Drops all three records for a player: cooldowns, holds and last-sent state.
     */
    public static void forget(UUID player) {
        READY_AT.remove(player);
        HELD.remove(player);
        SENT.remove(player);
    }

    public static void clearAll() {
        READY_AT.clear();
        HELD.clear();
        SENT.clear();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Empties every map so a later server in the same process starts with no cooldowns, holds
        // or sent state.
        clearAll();
    }
}
