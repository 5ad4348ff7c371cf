/*
 * Pairs each of four container items with one gem type, an opening duration in ticks and a packed
 * RGB colour. item() and gemItem() look up the registered items through ModItems suppliers on
 * every call, so nothing is captured when the enum is loaded. byOrdinal turns a stored integer
 * back into a constant without throwing.
 */
package com.melravex.container;

import com.melravex.eye.EyeItem;
import com.melravex.gauntlet.GemItem;
import com.melravex.gauntlet.GemType;
import com.melravex.registry.ModItems;

import net.minecraft.world.item.Item;

/** A gem and the container item that holds it. */
public enum ContainerKind {
    TESSERACT(GemType.SPACE, 80, 0x4FA8FF),
    AETHER(GemType.REALITY, 120, 0xFF2A2A),
    ORB(GemType.POWER, 150, 0xB04CFF),
    EYE(GemType.TIME, 70, 0x2FD65A);

    private final GemType gem;
    private final int openTicks;
    private final int rgb;

    ContainerKind(GemType gem, int openTicks, int rgb) {
        this.gem = gem;
        this.openTicks = openTicks;
        this.rgb = rgb;
    }

    public GemType gem() {
        return gem;
    }

    public int openTicks() {
        return openTicks;
    }

    public int rgb() {
        return rgb;
    }

    public Item item() {
        return switch (this) {
            case TESSERACT -> ModItems.TESSERACT.get();
            case AETHER -> ModItems.AETHER.get();
            case ORB -> ModItems.ORB.get();
            case EYE -> ModItems.EYE_OF_AGAMOTTO.get();
        };
    }

    /**
     * The switch is over GemType, not over this enum, so it needs a case for each of the six gem
     * types. Adding a GemType constant breaks compilation until a case is added here.
     */
    public Item gemItem() {
        return switch (gem) {
            case SPACE -> ModItems.SPACE_STONE.get();
            case REALITY -> ModItems.REALITY_STONE.get();
            case POWER -> ModItems.POWER_STONE.get();
            case TIME -> ModItems.TIME_STONE.get();
            case MIND -> ModItems.MIND_STONE.get();
            case SOUL -> ModItems.SOUL_STONE.get();
        };
    }

    /**
     * Clamps the index instead of throwing. For example, -3 yields TESSERACT (index 0) and 9
     * yields EYE (index 3, the last of the four).
     */
    public static ContainerKind byOrdinal(int ordinal) {
        ContainerKind[] v = values();
        return v[Math.max(0, Math.min(v.length - 1, ordinal))];
    }
}
