/*
 * Presents the gems socketed in the gauntlet held in one hand as a six-slot container and writes
 * each edit back to that gauntlet's gem_slots component. The constructor fills the slots from the
 * stored gems. After each edit, setChanged copies every slot back and compares bitmasks of the
 * seated gems taken before and after the write. On the server it then plays socket or removal
 * sounds, and it grants an advancement when the set is completed.
 */
package com.melravex.gauntlet;

import com.melravex.registry.ModComponents;
import com.melravex.world.ModAdvancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The gauntlet's gem storage, backed by the gauntlet item's {@code gem_slots}
 * component. Every edit writes straight back to the gauntlet in the given hand.
 */
public class GauntletContainer extends SimpleContainer {

    private final Player player;
    private final InteractionHand hand;
    /**
     * Set only while the constructor fills the slots, so the setChanged calls that those fills
     * trigger don't write back to the gauntlet.
     */
    private boolean loading;

    public GauntletContainer(Player player, InteractionHand hand) {
        super(GemType.COUNT);
        this.player = player;
        this.hand = hand;
        this.loading = true;
        NonNullList<ItemStack> stored = GauntletData.getGems(player.getItemInHand(hand));
        for (int i = 0; i < GemType.COUNT; i++) {
            setItem(i, stored.get(i));
        }
        this.loading = false;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (loading) return;
        ItemStack gauntlet = player.getItemInHand(hand);
        // The hand may no longer hold a gauntlet; in that case nothing is written.
        if (!(gauntlet.getItem() instanceof GauntletItem)) return;

        int before = mask(gauntlet);
        List<ItemStack> copy = new ArrayList<>(GemType.COUNT);
        for (int i = 0; i < GemType.COUNT; i++) {
            // Copies are stored so that later edits to the slot stacks don't change the saved
            // component.
            copy.add(getItem(i).copy());
        }
        gauntlet.set(ModComponents.GEM_SLOTS.get(), ItemContainerContents.fromItems(copy));
        int after = mask(gauntlet);
        // (after & ~before) keeps only the bits newly set: before 0b000011 and after 0b000111
        // gives 0b000100, the Reality socket. Removal sounds play only when no gem was added in
        // the same change.
        if (player instanceof ServerPlayer sp && (after & ~before) != 0) {
            // Newly seated gems: play the socket sound; a full set also awards the advancement.
            StoneSounds.socketed(sp, after & ~before, after == (1 << GemType.COUNT) - 1);
            // (1 << COUNT) - 1 is 63, with all six bits set.
            if (after == (1 << GemType.COUNT) - 1) {
                ModAdvancements.award(sp, "a_god");
            }
        } else if (player instanceof ServerPlayer sp && (before & ~after) != 0) {
            StoneSounds.removed(sp, before & ~after);
        }
    }

    /**
     * Sets one bit per seated gem at its ordinal, from Space as bit 0 through Soul as bit 5.
     */
    private static int mask(ItemStack gauntlet) {
        int m = 0;
        for (GemType type : GemType.values()) {
            if (GauntletData.hasGem(gauntlet, type)) m |= 1 << type.ordinal();
        }
        return m;
    }
}
