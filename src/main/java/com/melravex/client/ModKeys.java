package com.melravex.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * The Melravex key bindings.
 */
public final class ModKeys {

    /**
     * This is the translation key the controls screen uses to group these binds.
     */
    public static final String CATEGORY = "key.categories.melravex";

    /** How many ability binds there are. */
    public static final int ABILITY_COUNT = 5;

    private ModKeys() {
    }

    public static final KeyMapping SCROLL_UP =
            new KeyMapping("key.melravex.scroll_up", InputConstants.Type.KEYSYM, 266, CATEGORY); // Page Up
    public static final KeyMapping SCROLL_DOWN =
            new KeyMapping("key.melravex.scroll_down", InputConstants.Type.KEYSYM, 267, CATEGORY); // Page Down
    public static final KeyMapping BAR_PREV =
            new KeyMapping("key.melravex.bar_prev", InputConstants.Type.KEYSYM, 263, CATEGORY); // Left arrow
    public static final KeyMapping BAR_NEXT =
            new KeyMapping("key.melravex.bar_next", InputConstants.Type.KEYSYM, 262, CATEGORY); // Right arrow

    /** One bind per ability. */
    public static final KeyMapping[] ABILITY = new KeyMapping[ABILITY_COUNT];

    static {
        // This needs exactly ABILITY_COUNT entries. If there are fewer, class initialisation
        // throws.
        int[] defaults = {88, 67, 86, 66, 78}; // X, C, V, B, N
        for (int row = 0; row < ABILITY_COUNT; row++) {
            // Names run from ability_1 to ability_5. Options are saved under these names, so
            // renaming one resets the player's binding.
            ABILITY[row] = new KeyMapping("key.melravex.ability_" + (row + 1), InputConstants.Type.KEYSYM,
                    defaults[row], CATEGORY);
        }
    }
}
