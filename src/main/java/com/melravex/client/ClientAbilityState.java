/*
 * Holds static per-gem client state. update() stores a state value stamped with wall-clock time
 * and, for a positive cooldown, a start/end pair measured in client game ticks. state() reports 0
 * once the stamp is older than three seconds or if nothing was ever stored. cooldownPercent()
 * gives the remaining fraction of the current cooldown, and isOnCooldown() builds on it.
 */
package com.melravex.client;

import com.melravex.gauntlet.GemAbility;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/** Client mirror of each gem's short server-driven visual state and cooldown clock. */
public final class ClientAbilityState {
    /**
     * If no new update arrives within this many milliseconds, state() falls back to 0.
     */
    private static final long STATE_TIMEOUT_MS = 3000;
    /**
     * Each entry is {startTick, endTick} in client game time.
     */
    private static final EnumMap<GemAbility, long[]> COOLDOWNS = new EnumMap<>(GemAbility.class);
    private static final EnumMap<GemAbility, int[]> STATES = new EnumMap<>(GemAbility.class);
    private static final EnumMap<GemAbility, Long> STATE_STAMPS = new EnumMap<>(GemAbility.class);

    private ClientAbilityState() {
    }

    public static void update(GemAbility ability, int stateHash, int cooldownTicks) {
        STATES.put(ability, new int[]{stateHash});
        STATE_STAMPS.put(ability, System.currentTimeMillis());
        // A zero or negative cooldown leaves any earlier cooldown range running rather than
        // clearing it.
        if (cooldownTicks > 0) {
            long start = gameTime();
            COOLDOWNS.put(ability, new long[]{start, start + cooldownTicks});
        }
    }

    public static int state(GemAbility ability) {
        int[] value = STATES.get(ability);
        Long stamp = STATE_STAMPS.get(ability);
        return (value == null || stamp == null || System.currentTimeMillis() - stamp > STATE_TIMEOUT_MS) ? 0 : value[0];
    }

    public static float cooldownPercent(GemAbility ability, float partialTick) {
        long[] range = COOLDOWNS.get(ability);
        if (range == null) return 0;
        long length = range[1] - range[0];
        float now = gameTime() + partialTick;
        // A non-positive length, or a clock more than one tick behind the recorded start, reports
        // no cooldown.
        if (length <= 0 || now < range[0] - 1) return 0;
        // For example, start 1000, end 1100 and now 1025.5 give (1100 − 1025.5) / 100 = 0.745. The
        // result clamps to 0 once now passes end.
        return Mth.clamp((range[1] - now) / length, 0, 1);
    }

    public static boolean isOnCooldown(GemAbility ability) {
        // Uses partialTick 0, so it stays true until game time reaches the end tick.
        return cooldownPercent(ability, 0) > 0;
    }

    private static long gameTime() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no loaded level, game time reads as 0.
        return minecraft.level == null ? 0 : minecraft.level.getGameTime();
    }
}
