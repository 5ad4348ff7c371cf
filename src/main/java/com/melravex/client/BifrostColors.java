package com.melravex.client;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/** The Bifrost spectrum: rainbow colours sampled by band and time, or by block position. */
public final class BifrostColors {
    private BifrostColors() {}

    /** The colour used where no block position exists. */
    public static final int ITEM_COLOR = 0xFFC9B4FF;

    /** Band {@code index} of a six-band spectrum ring, drifting with {@code time}. */
    public static int band(int index, float time) {
        // The hue drifts one full turn per 250 time units. Example: band 3 at time 0 has hue 0.5.
        float hue = (index / 6f + time * 0.004f) % 1f;
        return Mth.hsvToRgb(hue, 0.6f, 1.0f);
    }

    /** Stable spatial hue for a block position, ARGB with full alpha;
     *  {@link #ITEM_COLOR} for a null position. */
    public static int at(BlockPos pos) {
        if (pos == null) {
            return ITEM_COLOR;
        }
        // The hue cycles every 9 blocks along x and drifts only slowly along z.
        double hue = pos.getX() / 9.0 + pos.getZ() * 0.004;
        // Subtracting the floor keeps the hue in 0..1 for negative coordinates too. Example: x =
        // -3 gives -0.333, which becomes 0.667.
        hue -= Math.floor(hue);
        // hsvToRgb yields RGB only, so full alpha is ORed in.
        return 0xFF000000 | Mth.hsvToRgb((float) hue, 0.42f, 1f);
    }
}
