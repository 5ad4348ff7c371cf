package com.melravex.client;

import com.melravex.gauntlet.GauntletData;

import java.util.List;

import net.minecraft.util.Mth;

/**
 * Client-side UI state for the ability overlay: which ability bar is shown and which
 * window of it is scrolled into view. Both stay on the client.
 */
public final class ClientState {
    private static int scroll;
    private static int bar;

    private ClientState() {
    }

    /** The view scroll offset, clamped to the current ability count. */
    public static int scroll(int abilityCount) {
        // The clamped value is written back, so a shrinking list pulls the stored offset in.
        scroll = clamp(scroll, abilityCount);
        return scroll;
    }

    public static void scrollBy(int delta, List<GauntletData.Entry> abilities) {
        scroll = clamp(scroll + delta, abilities.size());
    }

    /** The active bar index, as last selected with {@link ModKeys#BAR_NEXT}/{@link ModKeys#BAR_PREV}. */
    public static int bar() {
        return bar;
    }

    /** Steps the active bar by {@code delta}, wrapping around the bars, and resets the
     *  ability-list scroll so the new bar opens on its top entry. */
    public static void cycleBar(int delta, int barCount) {
        if (barCount > 1) {
            // floorMod wraps negatives. Bar 0 with delta -1 and 3 bars gives 2.
            bar = Math.floorMod(bar + delta, barCount);
            scroll = 0;
        }
    }

    private static int clamp(int value, int abilityCount) {
        // Five rows are visible. 7 abilities allow offsets 0 to 2, and 5 or fewer allow only 0.
        return Mth.clamp(value, 0, Math.max(0, abilityCount - 5));
    }
}
