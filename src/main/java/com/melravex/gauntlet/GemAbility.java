package com.melravex.gauntlet;

import com.melravex.MelravexMod;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A named ability with its cooldown, input mode and icon. */
public enum GemAbility {

    // Space
    OPEN_RIFT("open_rift", 100, Mode.PRESS),
    /**
     * Five-argument form: sets the scroll flag. Null means no second gem is needed.
     */
    TELEKINESIS("telekinesis", 0, Mode.HOLD, true, null),
    FORCEFIELD("forcefield", 0, Mode.HOLD),
    /**
     * Listed for SPACE only while POWER is also socketed.
     */
    BLACK_HOLE("black_hole", 10, Mode.PRESS, true, GemType.POWER),

    // Time
    PROJECTILE_HALT("projectile_halt", 10, Mode.PRESS),
    TIME_FLOW("time_flow", 10, Mode.PRESS, true, null),
    TIME_FREEZE("time_freeze", 20, Mode.PRESS),
    DAY_SHIFT("day_shift", 10, Mode.PRESS, true, null),
    TIME_SNARE("time_snare", 6, Mode.PRESS),

    // Power
    POWER_UP("power_up", 4, Mode.PRESS),
    POWER_BEAM("power_beam", 0, Mode.HOLD),
    /**
     * Listed for POWER only while SPACE is also socketed.
     */
    METEOR_SHOWER("meteor_shower", 200, Mode.PRESS, false, GemType.SPACE),

    // Reality
    INVISIBILITY("invisibility", 10, Mode.PRESS),
    WEATHER("weather", 20, Mode.PRESS),
    SIZE("size", 0, Mode.HOLD, true, null),
    DUPLICATION("duplication", 6, Mode.PRESS),
    BUBBLE("bubble", 0, Mode.HOLD),

    // Soul
    ALL_SIGHT("all_sight", 10, Mode.PRESS),
    SOUL_DIMENSION("soul_dimension", 60, Mode.PRESS),

    // Mind
    NIGHT_VISION("night_vision", 10, Mode.PRESS),
    FLIGHT("flight", 10, Mode.PRESS),
    INTANGIBILITY("intangibility", 10, Mode.PRESS),

    // Whole gauntlet (all six)
    SNAP("snap", 1200, Mode.PRESS),
    DESTROY_STONES("destroy_stones", 0, Mode.PRESS),
    REVERSE_SNAP("reverse_snap", 600, Mode.PRESS),

    // Soul
    SEND_BACK("send_back", 40, Mode.PRESS),

    // Not granted by any gem
    LIGHTNING_MODE("lightning_mode", 20, Mode.PRESS),
    SUMMON_BIFROST("summon_bifrost", 100, Mode.PRESS),
    THROW_STORMBREAKER("throw_stormbreaker", 10, Mode.PRESS),
    RECALL_STORMBREAKER("recall_stormbreaker", 30, Mode.PRESS),
    ASGARD_BIFROST("asgard_bifrost", 100, Mode.PRESS),
    THROW_MJOLNIR("throw_mjolnir", 10, Mode.PRESS),
    RECALL_MJOLNIR("recall_mjolnir", 30, Mode.PRESS),
    EYE_FREEZE("eye_freeze", 300, Mode.PRESS),
    EYE_SLOW("eye_slow", 240, Mode.PRESS),
    EYE_HASTE("eye_haste", 300, Mode.PRESS),
    EYE_HALT("eye_halt", 120, Mode.PRESS),
    OPEN_EYE("open_eye", 20, Mode.PRESS);

    public enum Mode { PRESS, HOLD }

    private final String id;
    private final int cooldownTicks;
    private final Mode mode;
    private final boolean scroll;
    private final GemType requires;
    private final ResourceLocation icon;

    /**
     * Defaults: no scrolling and no required second gem.
     */
    GemAbility(String id, int cooldownTicks, Mode mode) {
        this(id, cooldownTicks, mode, false, null);
    }

    /** {@code requires} is a second gem that must also be socketed, or null. */
    GemAbility(String id, int cooldownTicks, Mode mode, boolean scroll, GemType requires) {
        this.id = id;
        this.cooldownTicks = cooldownTicks;
        this.mode = mode;
        this.scroll = scroll;
        this.requires = requires;
        // For example, "open_rift" gives "textures/gui/ability/open_rift.png", passed to
        // MelravexMod.id.
        this.icon = MelravexMod.id("textures/gui/ability/" + id + ".png");
    }

    public String id() {
        return id;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    /**
     * Any mode other than HOLD counts as press.
     */
    public boolean isHold() {
        return mode == Mode.HOLD;
    }

    /** True if the ability responds to scrolling. */
    public boolean scrolls() {
        return scroll;
    }

    /**
     * The additional gem that must be socketed for this ability, or null
     * (see {@link GauntletData#abilitiesOf}).
     */
    public GemType requires() {
        return requires;
    }

    /** This ability's icon texture. */
    public ResourceLocation icon() {
        return icon;
    }

    public Component displayName() {
        // For example, "ability.melravex.open_rift".
        return Component.translatable("ability.melravex." + id);
    }

    /** The ability at the given ordinal, or null if out of range. */
    public static GemAbility byOrdinal(int ordinal) {
        // Ordinals follow declaration order. Inserting or reordering constants changes which
        // ability a stored ordinal resolves to, so new ones belong at the end.
        GemAbility[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }
}
