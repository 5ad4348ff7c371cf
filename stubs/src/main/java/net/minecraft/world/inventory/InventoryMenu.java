// Plain stand-in for the host class net.minecraft.world.inventory.InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;
    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        this.active = active;
        this.owner = owner;
        // The crafting grid and result are plain storage here: no recipe ever fills slot 0, unlike
        // Minecraft's crafting result slot.
        SimpleContainer crafting = new SimpleContainer(5);
        addSlot(new Slot(crafting, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new Slot(crafting, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // These armor slots accept any item, whereas Minecraft limits each to its own equipment
        // piece.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        boolean moved;
        if (index >= INV_SLOT_START && index < INV_SLOT_END) moved = moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
        else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END) moved = moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false);
        else moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    public Player owner() {
        return owner;
    }
}
