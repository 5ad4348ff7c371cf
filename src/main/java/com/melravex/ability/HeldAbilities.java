package com.melravex.ability;

import com.melravex.eye.EyeAbilities;
import com.melravex.gauntlet.GauntletData;
import com.melravex.gauntlet.GauntletItem;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;
import com.melravex.storm.MjolnirItem;
import com.melravex.storm.StormLoyalty;
import com.melravex.storm.StormbreakerItem;
import com.melravex.storm.Weapon;
import com.melravex.worthy.Worthiness;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The abilities currently offered by held items and the worn Eye, as bars.
 */
public final class HeldAbilities {
    /* Remote recalls are summoned from one bar like everything else the Stormbreaker holds,
     * so they wear the Stormbreaker's bar color. */
    public static final int STORM_COLOR = 0x5AB4FF;

    /**
     * This order is the axe bar's slot order: lightning mode, Bifrost, throw.
     */
    private static final List<GemAbility> STORMBREAKER = List.of(GemAbility.LIGHTNING_MODE,
            GemAbility.SUMMON_BIFROST, GemAbility.THROW_STORMBREAKER);
    public static final int EYE_COLOR = 0x2FD65A;

    /** Where a bar's abilities come from, for the HUD's shape. */
    public enum Kind { STORMBREAKER, GAUNTLET, STONE, EYE }

    /** {@code source} is the item these abilities come from. */
    public record Bar(Kind kind, GemType gem, ItemStack source, List<GauntletData.Entry> entries) {}

    private HeldAbilities() {}

    /** The first offering held item, main hand before off hand. */
    public static ItemStack source(Player player) {
        List<ItemStack> sources = sources(player);
        // Returns ItemStack.EMPTY, never null, when no held item offers anything.
        return sources.isEmpty() ? ItemStack.EMPTY : sources.get(0);
    }

    private static boolean isSource(ItemStack stack) {
        // bars() tests for Mjolnir inside the items accepted here, so a Mjolnir is offered only if
        // it passes this test.
        return stack.getItem() instanceof GauntletItem || stack.getItem() instanceof StormbreakerItem;
    }

    /** Every held item offering abilities — each contributes its own bars. The same item in
     * each hand offers once. */
    public static List<ItemStack> sources(Player player) {
        List<ItemStack> out = new ArrayList<>(2);
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        if (isSource(main)) out.add(main);
        // Compares item types, not stacks, so two gauntlets with different stones still offer
        // once, from the main hand.
        if (isSource(off) && !(isSource(main) && main.getItem() == off.getItem())) out.add(off);
        return out;
    }

    public static List<Bar> bars(Player player) {
        List<Bar> bars = new ArrayList<>();
        for (ItemStack stack : sources(player)) {
            // Tested before the Stormbreaker branch so a Mjolnir never gets the axe's bar.
            if (stack.getItem() instanceof MjolnirItem) {
                /* Mjölnir offers lightning mode from 800 worthiness, the Bifrost from 1000,
                 * and always the throw — one bar, like every held weapon. */
                List<GauntletData.Entry> storm = new ArrayList<>();
                // Below 800 only the throw is offered. At 800 to 999, lightning mode and the
                // throw. From 1000, all three.
                int worth = Worthiness.get(player);
                if (worth >= 800) storm.add(new GauntletData.Entry(null, GemAbility.LIGHTNING_MODE, stack, STORM_COLOR));
                if (worth >= 1000) storm.add(new GauntletData.Entry(null, GemAbility.ASGARD_BIFROST, stack, STORM_COLOR));
                storm.add(new GauntletData.Entry(null, GemAbility.THROW_MJOLNIR, stack, STORM_COLOR));
                bars.add(new Bar(Kind.STORMBREAKER, null, stack, storm));
                continue;
            }
            if (stack.getItem() instanceof StormbreakerItem) {
                /* One storm bar for the axe, lightning mode included. */
                List<GauntletData.Entry> storm = new ArrayList<>();
                STORMBREAKER.forEach(ability -> storm.add(new GauntletData.Entry(null, ability, stack, STORM_COLOR)));
                bars.add(new Bar(Kind.STORMBREAKER, null, stack, storm));
                continue;
            }
            if (stack.getItem() instanceof GauntletItem) {
                // Lets the code tell whether this gauntlet added any bar.
                int before = bars.size();
                /* The gauntlet's own abilities first, then one bar per stone in bar order. */
                List<GauntletData.Entry> own = GauntletData.gauntletAbilities(stack);
                // Copied into a mutable list because recall entries are appended to every bar
                // further down.
                if (!own.isEmpty()) bars.add(new Bar(Kind.GAUNTLET, null, stack, new java.util.ArrayList<>(own)));
                for (GemType type : GemType.BAR_ORDER) {
                    List<GauntletData.Entry> entries = GauntletData.abilitiesOf(stack, type);
                    if (entries.isEmpty()) continue;
                    bars.add(new Bar(Kind.STONE, type, stack, new java.util.ArrayList<>(entries)));
                }
                /* A gauntlet offering nothing still gets an empty bar. */
                if (bars.size() == before) bars.add(new Bar(Kind.GAUNTLET, null, stack, new java.util.ArrayList<>()));
            }
        }
        /* The worn Eye's wearer vision is offered the way any held gem is: its own bar, in
         * its own colour, while it sits in the slot — without needing a Gauntlet first. */
        List<GemAbility> eye = EyeAbilities.offered(player);
        if (!eye.isEmpty()) {
            // The worn Eye stack becomes this bar's source.
            ItemStack worn = EyeAbilities.worn(player);
            List<GauntletData.Entry> entries = new ArrayList<>();
            eye.forEach(ability -> entries.add(new GauntletData.Entry(null, ability, worn, EYE_COLOR)));
            bars.add(new Bar(Kind.EYE, null, worn, entries));
        }
        /* While a thrown weapon is out, a recall joins every bar. */
        for (Weapon weapon : Weapon.values()) {
            if (!StormLoyalty.isAway(player, weapon)) continue;
            GauntletData.Entry recall = new GauntletData.Entry(null,
                    weapon == Weapon.MJOLNIR ? GemAbility.RECALL_MJOLNIR : GemAbility.RECALL_STORMBREAKER,
                    ItemStack.EMPTY, STORM_COLOR);
            // With no bar at all, an empty storm bar is created so the recall still has a slot.
            if (bars.isEmpty()) bars.add(new Bar(Kind.STORMBREAKER, null, ItemStack.EMPTY, new java.util.ArrayList<>()));
            // The same recall entry goes into every bar, so list(player) holds it once per bar.
            for (Bar bar : bars) bar.entries().add(recall);
        }
        return bars;
    }

    public static Bar bar(Player player, int bar) {
        List<Bar> bars = bars(player);
        // floorMod wraps any index, negatives included. With 3 bars, -1 picks bar 2 and 4 picks
        // bar 1.
        return bars.isEmpty() ? null : bars.get(Math.floorMod(bar, bars.size()));
    }

    public static List<GauntletData.Entry> list(Player player, int bar) {
        Bar found = bar(player, bar);
        // Immutable empty list when nothing is offered.
        return found == null ? List.of() : found.entries();
    }

    /** Every offered ability across all bars. */
    public static List<GauntletData.Entry> list(Player player) {
        List<GauntletData.Entry> out = new ArrayList<>();
        for (Bar bar : bars(player)) out.addAll(bar.entries());
        return out;
    }

    /** Whether the given ability is currently offered (re-checked at trigger time). */
    public static boolean grants(Player player, GemAbility ability) {
        // Rebuilds every bar on each call, so the answer reflects the hands at this moment.
        for (GauntletData.Entry entry : list(player)) {
            if (entry.ability() == ability) return true;
        }
        return false;
    }

    /** Whether either hand holds a Stormbreaker. */
    public static boolean holdsStormbreaker(Player player) {
        return player.getMainHandItem().getItem() instanceof StormbreakerItem
                || player.getOffhandItem().getItem() instanceof StormbreakerItem;
    }
}
