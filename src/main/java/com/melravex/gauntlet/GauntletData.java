package com.melravex.gauntlet;

import com.melravex.registry.ModComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Reads a gauntlet's component data: the socketed gems ({@link #getGems}) and,
 * from there, the abilities they grant. All stateless.
 */
public final class GauntletData {

    /**
     * One usable ability. {@code type} is the gem granting it, or null for a
     * whole-gauntlet ability. {@code icon} is the stack drawn for it: the gem,
     * or the gauntlet for a six-set ability.
     */
    public record Entry(GemType type, GemAbility ability, ItemStack icon, int color) {}

    /** Color for whole-gauntlet abilities. */
    public static final int GAUNTLET_COLOR = 0xC48CFF;

    /**
     * Static helpers only; never instantiated.
     */
    private GauntletData() {
    }

    /** The gems socketed in the gauntlet, one slot per {@link GemType}; empty slots are {@code ItemStack.EMPTY}. */
    public static NonNullList<ItemStack> getGems(ItemStack gauntlet) {
        // Pre-filled with EMPTY so slots the stored contents don't cover read as empty, and a
        // gauntlet with no component yields six empty slots.
        NonNullList<ItemStack> list = NonNullList.withSize(GemType.COUNT, ItemStack.EMPTY);
        ItemContainerContents contents = gauntlet.getOrDefault(ModComponents.GEM_SLOTS.get(), ItemContainerContents.EMPTY);
        contents.copyInto(list);
        return list;
    }

    /** True if the gauntlet has the gem of {@code type} socketed. */
    public static boolean hasGem(ItemStack gauntlet, GemType type) {
        ItemStack gem = getGems(gauntlet).get(type.ordinal());
        // A gem counts only in its own slot and only if its type matches; any other item there
        // counts as absent.
        return gem.getItem() instanceof GemItem g && g.type() == type;
    }

    /** The three abilities granted by the set of all six. */
    public static final List<GemAbility> GAUNTLET_ABILITIES = List.of(
            GemAbility.SNAP,
            GemAbility.REVERSE_SNAP,
            GemAbility.DESTROY_STONES);

    /** True if the gauntlet is marked burned. */
    public static boolean isBurned(ItemStack gauntlet) {
        // False when the component is absent, as well as when it is false.
        return Boolean.TRUE.equals(gauntlet.get(ModComponents.BURNED.get()));
    }

    /** True if the gauntlet is marked bound. */
    public static boolean isBound(ItemStack gauntlet) {
        return Boolean.TRUE.equals(gauntlet.get(ModComponents.BOUND.get()));
    }

    public static boolean hasAllSix(ItemStack gauntlet) {
        for (GemType t : GemType.values()) if (!hasGem(gauntlet, t)) return false;
        return true;
    }

    /**
     * The abilities one socketed gem grants, skipping those whose required
     * second gem is missing.
     */
    public static List<Entry> abilitiesOf(ItemStack gauntlet, GemType type) {
        List<Entry> list = new ArrayList<>();
        var gems = getGems(gauntlet);
        ItemStack gem = gems.get(type.ordinal());
        if (!(gem.getItem() instanceof GemItem g) || g.type() != type) return list;
        for (GemAbility a : type.abilities()) {
            if (a.requires() != null && !hasGem(gauntlet, a.requires())) continue; // required gem not socketed
            list.add(new Entry(type, a, gem, type.color()));
        }
        return list;
    }

    /** The three whole-gauntlet abilities, once a full set is socketed. */
    public static List<Entry> gauntletAbilities(ItemStack gauntlet) {
        List<Entry> list = new ArrayList<>();
        if (!hasAllSix(gauntlet)) return list;
        // Set abilities have no gem type and use the gauntlet itself as their icon.
        for (GemAbility a : GAUNTLET_ABILITIES) list.add(new Entry(null, a, gauntlet, GAUNTLET_COLOR));
        return list;
    }

    /** Every usable ability: the set's three, then each socketed gem's, in {@link GemType#BAR_ORDER}. */
    public static List<Entry> abilities(ItemStack gauntlet) {
        // Set abilities go first so they take the first entries of the list.
        List<Entry> list = new ArrayList<>(gauntletAbilities(gauntlet));
        for (GemType type : GemType.BAR_ORDER) list.addAll(abilitiesOf(gauntlet, type));
        return list;
    }

    /**
     * A socket's tint: light gray when its gem is seated, dark when empty, one
     * index per {@link GemType}. Any other tint index is left untinted.
     */
    public static int socketColor(ItemStack gauntlet, int tintIndex) {
        // An out-of-range index returns opaque white (ARGB 0xFFFFFFFF), which leaves that layer
        // untinted.
        if (tintIndex < 0 || tintIndex >= GemType.COUNT) return 0xFFFFFFFF;
        GemType socket = GemType.values()[tintIndex];
        return hasGem(gauntlet, socket) ? 0xFFD8D8D8 : 0xFF3A2E12;
    }

    /**
     * Rebuilds the whole ability list on each call, so a requires() filter and the full-set check
     * apply here too.
     */
    public static boolean hasAbility(ItemStack gauntlet, GemAbility ability) {
        for (Entry e : abilities(gauntlet)) if (e.ability() == ability) return true;
        return false;
    }

    /** The gauntlet in the main hand, else in the off hand, else {@code ItemStack.EMPTY}. */
    public static ItemStack heldGauntlet(Player player) {
        // When both hands hold a gauntlet, the main hand wins.
        if (player.getMainHandItem().getItem() instanceof GauntletItem) return player.getMainHandItem();
        if (player.getOffhandItem().getItem() instanceof GauntletItem) return player.getOffhandItem();
        return ItemStack.EMPTY;
    }
}
