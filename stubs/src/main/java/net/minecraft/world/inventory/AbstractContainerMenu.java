// Plain stand-in for the host class net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> list = NonNullList.create();
        for (Slot s : slots) list.add(s.getItem());
        return list;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    /** From now on the changes go to this synchronizer; it is sent the whole menu first. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        // Minecraft sends the whole menu in one initial packet here, while this stub sends one
        // change for each slot that is not empty.
        this.synchronizer = synchronizer;
        java.util.Collections.fill(remoteSlots, ItemStack.EMPTY);
        remoteCarried = ItemStack.EMPTY;
        broadcastChanges();
    }

    /**
     * Only item slots and the carried stack are synced here, with no data slots or listeners, both
     * of which Minecraft's menu also updates in this method.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (ItemStack.matches(remoteSlots.get(i), now)) continue;
            remoteSlots.set(i, now.copy());
            if (synchronizer != null) synchronizer.sendSlotChange(this, i, now.copy());
        }
        if (ItemStack.matches(remoteCarried, carried)) return;
        remoteCarried = carried.copy();
        if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
    }

    public void broadcastFullState() {
        incrementStateId();
        broadcastChanges();
    }

    public void sendAllDataToRemote() {
        // Unlike Minecraft, which resends the whole menu, this sends only the slots that differ
        // from the copies last sent.
        broadcastFullState();
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    /**
     * SWAP, CLONE, QUICK_CRAFT and PICKUP_ALL clicks do nothing in this stub, while Minecraft
     * handles each of them.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (type == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    player.drop(button == 0 ? carried : carried.split(1), true);
                    if (button == 0) carried = ItemStack.EMPTY;
                }
                return;
            }
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            ItemStack here = slot.getItem();
            if (here.isEmpty()) {
                if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int amount = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    carried = slot.safeTake(amount, Integer.MAX_VALUE, player);
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(here, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack old = here;
                        slot.set(carried);
                        carried = old;
                        slot.onTake(player, old);
                    }
                }
            }
            slot.setChanged();
        } else if (type == ClickType.THROW && slotId >= 0 && carried.isEmpty()) {
            Slot slot = slots.get(slotId);
            ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player);
            if (!taken.isEmpty()) player.drop(taken, true);
        }
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Minecraft does this only for server players and drops the stack if the player is
            // dead or disconnected, while this stub always tries the inventory first.
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverse ? i >= startIndex : i < endIndex); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int max = slot.getMaxStackSize(here);
                    int n = Math.min(stack.getCount(), max - here.getCount());
                    if (n > 0) {
                        here.grow(n);
                        stack.shrink(n);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? endIndex - 1 : startIndex; !stack.isEmpty() && (reverse ? i >= startIndex : i < endIndex); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.setByPlayer(stack.split(n));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
