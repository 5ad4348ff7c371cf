package com.melravex.power;

import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GauntletItem;
import com.melravex.gauntlet.GemType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Which stones a player wields: those socketed in a gauntlet held in either hand.
 */
public final class Stones {
    private Stones() {}

    /** True when a held gauntlet has the stone of {@code type} socketed. */
    public static boolean has(Player player, GemType type) {
        return held(player.getMainHandItem(), type) || held(player.getOffhandItem(), type);
    }

    private static boolean held(ItemStack stack, GemType type) {
        return stack.getItem() instanceof GauntletItem && GauntletData.hasGem(stack, type);
    }

    /** True when a held gauntlet carries all six stones. */
    public static boolean allSix(Player player) {
        return full(player.getMainHandItem()) || full(player.getOffhandItem());
    }

    private static boolean full(ItemStack stack) {
        return stack.getItem() instanceof GauntletItem && GauntletData.hasAllSix(stack);
    }

    /**
     * The gauntlet's power unbound: only all six together unlock the top tier (Power Up's level 6,
     * the Cosmic Beam).
     */
    public static boolean unbound(Player player) {
        return allSix(player);
    }

    /**
     * Multiplier on offensive powers: 1 with one stone, 0.2 more for each further stone wielded,
     * so 2 with all six.
     */
    public static float offenseScale(Player player) {
        int count = 0;
        for (GemType type : GemType.values()) {
            if (has(player, type)) count++;
        }
        return 1f + 0.2f * Math.max(0, count - 1);
    }

    /**
     * The live held gauntlet stack (not a copy): the hand holding all six first, else the
     * gauntlet in the main hand, else the off hand; EMPTY when neither hand holds one.
     */
    public static ItemStack gauntlet(ServerPlayer player) {
        if (full(player.getMainHandItem())) return player.getMainHandItem();
        if (full(player.getOffhandItem())) return player.getOffhandItem();
        return GauntletData.heldGauntlet(player);
    }
}
