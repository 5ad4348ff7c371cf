package com.melravex.gauntlet;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * The six stones, each with its own color and the abilities it grants.
 */
public enum GemType {

    /**
     * Declaration order fixes each gem's ordinal, which is its saved slot index in gem_slots and
     * its bit in GauntletContainer's mask. Reordering moves the gems stored in existing gauntlets.
     */
    SPACE("space", 0x2F7BFF),   // blue
    MIND("mind", 0xFFD62E),     // yellow
    REALITY("reality", 0xE0262C), // red
    POWER("power", 0x9B3DFF),   // purple
    TIME("time", 0x2FD65A),     // green
    SOUL("soul", 0xFF8A1F);     // orange

    /** Number of stones/sockets. */
    public static final int COUNT = values().length;

    /**
     * Order in which the gems' abilities are listed (see {@link GauntletData#abilities}).
     */
    public static final List<GemType> BAR_ORDER = List.of(TIME, POWER, SPACE, REALITY, SOUL, MIND);

    private final String id;
    private final int color;

    GemType(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public String id() {
        return id;
    }

    /** The stone's signature color. */
    public int color() {
        return color;
    }

    /** Abilities this gem grants, in order. */
    public List<GemAbility> abilities() {
        // An exhaustive switch expression, so a new constant fails to compile until it has a case.
        return switch (this) {
            // Entries with requires() set are listed here, and so appear in the gem tooltip, even
            // when GauntletData.abilitiesOf leaves them out.
            case SPACE -> List.of(GemAbility.OPEN_RIFT, GemAbility.TELEKINESIS,
                    GemAbility.FORCEFIELD, GemAbility.BLACK_HOLE);
            case MIND -> List.of(GemAbility.NIGHT_VISION, GemAbility.FLIGHT, GemAbility.INTANGIBILITY);
            case REALITY -> List.of(GemAbility.INVISIBILITY, GemAbility.WEATHER,
                    GemAbility.SIZE, GemAbility.DUPLICATION,GemAbility.BUBBLE);
            case POWER -> List.of(GemAbility.POWER_UP, GemAbility.POWER_BEAM, GemAbility.METEOR_SHOWER);
            case TIME -> List.of(GemAbility.PROJECTILE_HALT, GemAbility.TIME_FLOW,
                    GemAbility.TIME_FREEZE, GemAbility.DAY_SHIFT,GemAbility.TIME_SNARE);
            case SOUL -> List.of(GemAbility.ALL_SIGHT, GemAbility.SOUL_DIMENSION, GemAbility.SEND_BACK);
        };
    }

    public Component displayName() {
        return Component.translatable("gem.melravex." + id);
    }
}
