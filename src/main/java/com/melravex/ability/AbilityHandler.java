package com.melravex.ability;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side behaviour of one ability. Override on: {@link #press} for instant abilities
 * (return true when it fired, so the cooldown starts); {@link #hold} for held buttons while
 * the button is still held; {@link #release} once it lets go; {@link #action} for the
 * scroll/attack keys; {@link #state} for whether a toggle is currently on.
 */
public interface AbilityHandler {
    /**
     * Values passed as the action argument of action().
     */
    int SCROLL_UP = 1;
    int SCROLL_DOWN = 2;
    int ATTACK = 3;

    default boolean press(ServerPlayer player) { return false; }
    /**
     * started is true only for the first renewal of a hold. Later renewals pass false.
     */
    default void hold(ServerPlayer player, boolean started) {}
    default void release(ServerPlayer player) {}
    default void action(ServerPlayer player, int action) {}
    /**
     * Any non-zero value counts as active. The default of 0 means never active.
     */
    default int state(ServerPlayer player) { return 0; }
}
