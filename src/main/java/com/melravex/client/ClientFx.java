package com.melravex.client;

import com.melravex.gauntlet.GauntletItem;
import com.melravex.power.Aberration;
import com.melravex.power.Cognition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Client store of synced per-entity effect flags and the world time state; renderers consult
 * here each frame. Entries that are not refreshed in time read as unset.
 */
public final class ClientFx {

    /**
     * The stamp is wall-clock milliseconds at receipt and is used for the staleness checks.
     */
    private record Fx(int flags, int aux, long stamp) {
    }

    /** Per-entity flags plus an aux value, stamped when received. */
    private static final Map<Integer, Fx> FX = new HashMap<>();
    /** Per-entity blend toward flag 1, eased each frame. */
    private static final Map<Integer, float[]> POINT_BLEND = new HashMap<>();
    /**
     * This holds the nanoTime of each entity's previous blend update and is used to measure frame
     * time.
     */
    private static final Map<Integer, long[]> POINT_TIME = new HashMap<>();

    private static final Set<Integer> SNARED = new HashSet<>();

    public static void setSnared(int entityId, boolean on) {
        if (on) {
            SNARED.add(entityId);
        } else {
            SNARED.remove(entityId);
        }
    }

    public static boolean snared(Entity entity) {
        // The isEmpty check skips the per-frame boxing and hash lookup when nothing is snared.
        return !SNARED.isEmpty() && SNARED.contains(entity.getId());
    }

    private static net.minecraft.world.item.ItemStack copyIcon = net.minecraft.world.item.ItemStack.EMPTY;

    public static void setCopyIcon(net.minecraft.world.item.ItemStack icon) {
        copyIcon = icon;
    }

    public static net.minecraft.world.item.ItemStack copyIcon() {
        return copyIcon;
    }

    /** Dissolve start times by entity id. */
    private static final Map<Integer, Long> DUST = new HashMap<>();

    public static void startDust(int entityId) {
        DUST.put(entityId, System.currentTimeMillis());
    }

    /** Dissolve progress 0..1 over 2.5s, or -1 if not dissolving; entries expire after 7.5s. */
    public static float dust(Entity entity) {
        // For example, 1250 ms after the start gives 0.5. Past 7500 ms, p exceeds 3 and the entry
        // is dropped on the next read.
        Long t = DUST.isEmpty() ? null : DUST.get(entity.getId());
        if (t == null) return -1f;
        float p = (System.currentTimeMillis() - t) / 2500f;
        if (p > 3f) {
            DUST.remove(entity.getId());
            return -1f;
        }
        return Math.min(1f, p);
    }

    /** Synced world time-rate state; defaults mean no effect. */
    private static float worldRate = 1f;
    private static boolean worldFrozen;
    private static boolean worldTemporal;
    private static long worldStamp;

    private ClientFx() {
    }

    public static void set(int entityId, int flags, int aux) {
        // An all-zero update removes the entry instead of storing a no-op, which keeps the map
        // small.
        if (flags == 0 && aux == 0) {
            FX.remove(entityId);
        } else {
            FX.put(entityId, new Fx(flags, aux, System.currentTimeMillis()));
        }
        // Mirror invisibility and intangibility for players in the local level.
        var mc = net.minecraft.client.Minecraft.getInstance();
        // If the level is not loaded or the entity is unknown here, only the map is updated and
        // the mirroring below is skipped.
        var ent = mc.level == null ? null : mc.level.getEntity(entityId);
        if (ent instanceof net.minecraft.world.entity.player.Player p) {
            // Flag bits 0x40 and 0x200 are copied onto the player's UUID and cleared again when an
            // update arrives without them.
            Aberration.setInvisibleClient(p.getUUID(), (flags & 0x40) != 0);
            Cognition.setIntangibleClient(p.getUUID(), (flags & 0x200) != 0);
        }
    }

    /**
     * Entries older than this read as 0, so the sender has to keep refreshing active flags within
     * 2.5 seconds.
     */
    private static final long STALE_MS = 2500;

    public static void setWorld(float rate, boolean frozen, boolean time) {
        worldRate = rate;
        worldFrozen = frozen;
        worldTemporal = time;
        worldStamp = System.currentTimeMillis();
    }

    /** True while the time state is on and was synced within the last 5 seconds. */
    private static boolean worldFresh() {
        // World state gets a 5000 ms window, twice STALE_MS. Rate and frozen are only honoured
        // while it is fresh.
        return worldTemporal && System.currentTimeMillis() - worldStamp < 5000;
    }

    public static int flags(Entity entity) {
        Fx fx = entity == null ? null : FX.get(entity.getId());
        return fx != null && System.currentTimeMillis() - fx.stamp <= STALE_MS ? fx.flags : 0;
    }

    public static boolean has(Entity entity, int flag) {
        return (flags(entity) & flag) != 0;
    }

    /** The active stone bitmask carried in aux, or 0 if none or stale. */
    public static int activeStones(Entity entity) {
        Fx fx = entity == null ? null : FX.get(entity.getId());
        return fx != null && System.currentTimeMillis() - fx.stamp <= STALE_MS ? fx.aux : 0;
    }

    public static float worldRate() {
        // Frozen forces a rate of 0. Stale or inactive state reads as the normal rate of 1.
        return worldFresh() ? (worldFrozen ? 0f : worldRate) : 1f;
    }

    public static boolean worldFrozen() {
        return worldFresh() && worldFrozen;
    }

    public static boolean worldTemporal() {
        return worldFresh();
    }

    /** Blend 0..1 eased toward flag 1 of the entity instead of snapping; called from renderers each frame. */
    public static float pointBlend(Entity entity, float partialTick) {
        // The entries are only removed by clear(), so they build up for every entity id that gets
        // rendered.
        float[] b = POINT_BLEND.computeIfAbsent(entity.getId(), k -> new float[] {0f});
        long[] t = POINT_TIME.computeIfAbsent(entity.getId(), k -> new long[] {System.nanoTime()});
        float target = has(entity, 1) ? 1f : 0f;
        long now = System.nanoTime();
        // The first call sees a dt near 0. For example, at 60 fps dt is about 0.0167 and the blend
        // closes about 15% of the gap. A pause is capped at 0.1 s, which closes 90%.
        float dt = Math.min(0.1f, (now - t[0]) / 1e9f);
        t[0] = now;
        // Ease at rate 9 per second, clamped so a long frame can't overshoot.
        b[0] += (target - b[0]) * Math.min(1f, dt * 9f);
        // Within 0.002 the blend snaps to the target, so it reaches exactly 0 or 1 instead of
        // approaching it forever.
        if (Math.abs(target - b[0]) < 0.002f) {
            b[0] = target;
        }
        return b[0];
    }

    /** The player holding the given stack in either hand, matched by stack identity; the local player first. */
    public static Player holderOf(net.minecraft.world.item.ItemStack stack) {
        var mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null) {
            return null;
        }
        // The local player is checked first, so a match in its own hands takes precedence over
        // other players.
        if (mc.player != null && (mc.player.getMainHandItem() == stack || mc.player.getOffhandItem() == stack)) {
            return mc.player;
        }
        for (Player p : mc.level.players()) {
            if (p.getMainHandItem() == stack || p.getOffhandItem() == stack) {
                return p;
            }
        }
        return null;
    }

    /** Whether the player holds a Gauntlet in either hand. */
    public static boolean holdsGauntlet(Player player) {
        return player.getMainHandItem().getItem() instanceof GauntletItem
                || player.getOffhandItem().getItem() instanceof GauntletItem;
    }

    /**
     * worldStamp is not reset here. Setting worldTemporal to false is enough to make worldFresh()
     * false.
     */
    public static void clear() {
        FX.clear();
        SNARED.clear();
        DUST.clear();
        copyIcon = net.minecraft.world.item.ItemStack.EMPTY;
        POINT_BLEND.clear();
        POINT_TIME.clear();
        worldTemporal = false;
        worldFrozen = false;
        worldRate = 1f;
    }
}
