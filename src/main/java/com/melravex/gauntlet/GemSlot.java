/*
 * Holds one gem per socket in the gauntlet menu. Placement is accepted only for a GemItem whose
 * type matches the slot's type, and the slot holds at most one item.
 */
package com.melravex.gauntlet;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A gauntlet slot that only accepts the gem of its own type. */
public class GemSlot extends Slot {

    private final GemType type;

    public GemSlot(Container container, int index, int x, int y, GemType type) {
        super(container, index, x, y);
        this.type = type;
    }

    public GemType type() {
        return type;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return stack.getItem() instanceof GemItem gem && gem.type() == type;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }
}
