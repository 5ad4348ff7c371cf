package com.melravex.client;

import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import net.minecraft.world.item.ItemStack;

/** Builds the Gauntlet's socket tint colours from live state. */
public final class GauntletGlow {

    private GauntletGlow() {}

    /**
     * The colour for one tint index, one per gem type. A socket shows its own
     * colour; while its gem is socketed and in use, it pulses toward white.
     * Indices outside the gem types get plain white.
     */
    public static int color(ItemStack stack, int tintIndex) {
        // Checked before indexing values(), which would otherwise throw out of bounds.
        if (tintIndex < 0 || tintIndex >= GemType.COUNT) {
            return 0xFFFFFFFF;
        }
        int argb = GauntletData.socketColor(stack, tintIndex);
        GemType gem = GemType.values()[tintIndex];
        if (!GauntletData.hasGem(stack, gem) || !inUse(gem)) {
            return argb;
        }
        // Pulse toward white, roughly once a second.
        double pulse = 0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 160.0);
        // Alpha is forced opaque; the socket colour's alpha is dropped.
        return 0xFF000000 | toward(argb & 0x00FFFFFF, 0x00FFFFFF, 0.40 + 0.60 * pulse);
    }

    /** Whether any of the gem's abilities is active, or its cooldown is above 75%. */
    private static boolean inUse(GemType gem) {
        for (GemAbility ability : gem.abilities()) {
            if (ClientAbilityState.state(ability) != 0
                    || ClientAbilityState.cooldownPercent(ability, 0f) > 0.75f) {
                return true;
            }
        }
        return false;
    }

    /**
     * t = 0 keeps rgb and t = 1 gives target. The casts truncate each channel.
     */
    private static int toward(int rgb, int target, double t) {
        int r = (int) (((rgb >> 16) & 0xFF) * (1 - t) + ((target >> 16) & 0xFF) * t);
        int g = (int) (((rgb >> 8) & 0xFF) * (1 - t) + ((target >> 8) & 0xFF) * t);
        int b = (int) ((rgb & 0xFF) * (1 - t) + (target & 0xFF) * t);
        return (r << 16) | (g << 8) | b;
    }
}
