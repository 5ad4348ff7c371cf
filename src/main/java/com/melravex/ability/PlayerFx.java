package com.melravex.ability;

import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.network.PlayerFxPayload;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Decides which transient player renders are active on the server and broadcasts them as
 * flags, together with the stones in use, to the player and everyone tracking them. The
 * client never reads the ability slots: the server stays the only judge of what is active.
 */
@EventBusSubscriber(modid = "melravex")
public final class PlayerFx {
    /** Rising point while the chosen power aims at something. */
    public static final int POINT = 1 << 0;
    /** Time rings while a time power is active. */
    public static final int TIME_RINGS = 1 << 1;
    /** Forcefield bubble surrounding the player. */
    public static final int FORCEFIELD = 1 << 2;
    /** The power-beam source pose and beam while a beam is being aimed. */
    public static final int BEAM = 1 << 3;
    /** The power-beam's cosmic/dark surge while it charges or tears through. */
    public static final int BEAM_COSMIC = 1 << 4;
    /** The beam stance has set but the beam is still charging. */
    public static final int CHARGING = 1 << 5;
    /** Invisibility. */
    public static final int INVISIBLE = 1 << 6;
    /** Telekinesis pose. */
    public static final int TELEKINESIS = 1 << 7;
    /** Enveloping bubble. */
    public static final int BUBBLE = 1 << 8;
    /** Intangibility pose. */
    public static final int INTANGIBLE = 1 << 9;
    /** The time-stopped overlay. */
    public static final int HALT = 1 << 10;
    /** All-seeing vision. */
    public static final int ALL_SIGHT = 1 << 11;
    /** The Gauntlet's hand held open. */
    public static final int HOLD_OPEN = 1 << 12;
    /** A ring of the Vishanti about the head. */
    public static final int VISHANTI = 1 << 13;

    /** Powers that show the aiming point. */
    private static final Set<GemAbility> AIMING = EnumSet.of(
            GemAbility.PROJECTILE_HALT, GemAbility.TIME_FLOW, GemAbility.TIME_FREEZE,
            GemAbility.DAY_SHIFT, GemAbility.POWER_BEAM, GemAbility.BUBBLE, GemAbility.TELEKINESIS,
            GemAbility.BLACK_HOLE, GemAbility.SNAP, GemAbility.DESTROY_STONES,
            GemAbility.REVERSE_SNAP, GemAbility.SEND_BACK);

    /** Time-axis powers wear the ring visual. */
    private static final Set<GemAbility> TIME_POWERS = EnumSet.of(
            GemAbility.PROJECTILE_HALT, GemAbility.TIME_FLOW, GemAbility.TIME_FREEZE,
            GemAbility.DAY_SHIFT, GemAbility.TIME_SNARE);

    /** The stone each power belongs to. */
    private static final Map<GemAbility, GemType> STONE_OF = new HashMap<>();
    static {
        // An ability listed under two gems maps to the later one in GemType order.
        for (GemType gem : GemType.values()) {
            for (GemAbility ability : gem.abilities()) STONE_OF.put(ability, gem);
        }
    }

    /**
     * Sources are never removed. Each is polled for every server player on every tick.
     */
    private static final List<ToIntFunction<ServerPlayer>> EXTRA = new ArrayList<>();
    /**
     * Per player, {flags, stones} as last broadcast. They are stored as longs but always hold int
     * values.
     */
    private static final Map<UUID, long[]> LAST = new HashMap<>();

    private PlayerFx() {}

    /** Contribute extra flag bits from wherever that state lives. */
    public static void addSource(ToIntFunction<ServerPlayer> source) {
        EXTRA.add(source);
    }

    /** Whether a power rides the time axis. */
    public static boolean isTemporal(GemAbility ability) {
        return TIME_POWERS.contains(ability);
    }

    /** The active flags and a bitmask of the stones whose powers are active. */
    private static int[] compute(ServerPlayer player) {
        int flags = 0;
        int stones = 0;
        for (GemAbility ability : GemAbility.values()) {
            // Asks every ability's handler for its state, for each player, every tick.
            if (!ServerAbilities.isActive(player, ability)) continue;
            if (AIMING.contains(ability)) flags |= POINT;
            if (TIME_POWERS.contains(ability)) flags |= TIME_RINGS;
            GemType gem = STONE_OF.get(ability);
            // One bit per gem ordinal, e.g. ordinal 2 sets 0b100. This only works while there are
            // fewer than 32 gems.
            if (gem != null) stones |= 1 << gem.ordinal();
            /* Powers of the whole gauntlet light every stone. */
            if (ability == GemAbility.SNAP || ability == GemAbility.DESTROY_STONES
                    || ability == GemAbility.REVERSE_SNAP) {
                // Sets the low COUNT bits, e.g. COUNT 6 gives 0b111111. Later abilities can only
                // OR in bits already set.
                stones = (1 << GemType.COUNT) - 1;
            }
        }
        // Extra sources contribute flags only, never stone bits.
        for (var source : EXTRA) flags |= source.applyAsInt(player);
        return new int[] {flags, stones};
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        int[] now = compute(player);
        int flags = now[0];
        int stones = now[1];
        long[] last = LAST.get(player.getUUID());
        // An unchanged state is still resent on every 20th tick of the player, so a lost packet is
        // repaired.
        if (last != null && last[0] == flags && last[1] == stones && player.tickCount % 20 != 0) return;
        // Only a player's very first computation can skip the send. After that a record always
        // exists.
        if (last == null && flags == 0 && stones == 0) {
            LAST.put(player.getUUID(), new long[] {0, 0});
            return; /* nothing ever lit, nothing watching — stay silent */
        }
        LAST.put(player.getUUID(), new long[] {flags, stones});
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new PlayerFxPayload(player.getId(), flags, stones));
    }

    /** What a player is currently lit with. */
    public static int flags(Player player) {
        long[] last = LAST.get(player.getUUID());
        // Server-side view of the last broadcast. It is 0 for a player not yet ticked or already
        // logged out.
        return last == null ? 0 : (int) last[0];
    }

    /** A watcher that arrives later gets the current flags too. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof ServerPlayer watched)) return;
        if (!(event.getEntity() instanceof ServerPlayer watcher)) return;
        long[] last = LAST.get(watched.getUUID());
        // An all-zero record is not sent to a new watcher.
        if (last != null && (last[0] != 0 || last[1] != 0)) {
            PacketDistributor.sendToPlayer(watcher,
                    new PlayerFxPayload(watched.getId(), (int) last[0], (int) last[1]));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The next tick after a rejoin starts with no record.
        LAST.remove(event.getEntity().getUUID());
    }
}
