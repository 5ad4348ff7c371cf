// Plain stand-in for the host class net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 hotbar), armour at 36-39 (feet to head), offhand at 40. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    private static final int SELECTION_SIZE = 9;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public static int getSelectionSize() { return SELECTION_SIZE; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
    public ItemStack getArmor(int slot) { return armor.get(slot); }
    public int getTimesChanged() { return timesChanged; }
    public Component getName() { return Component.translatable("container.inventory"); }

    private NonNullList<ItemStack> listFor(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }
    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < getContainerSize() ? listFor(slot).get(indexFor(slot)) : ItemStack.EMPTY; }
    /**
     * A slot above 40 throws here, while the real class ignores it.
     */
    @Override public void setItem(int slot, ItemStack stack) { listFor(slot).set(indexFor(slot), stack); }
    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) { list.set(i, ItemStack.EMPTY); return; }
    }
    @Override public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public void setChanged() { timesChanged++; }
    @Override public boolean stillValid(Player player) { return !this.player.isRemoved() && player.distanceToSqr(this.player) <= 64.0; }
    @Override public void clearContent() { for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.EMPTY); }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (ItemStack s : list) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    private boolean hasRemainingSpaceForItem(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.isStackable() && in.getCount() < getMaxStackSize(in);
    }
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }

    /** Adds as much of the stack as fits, shrinking it; true if anything went in. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The real class takes this whole-stack path for damaged stacks, not for unstackable ones.
        if (slot == -1 && !stack.isStackable()) slot = getFreeSlot();
        if (slot >= 0) {
            if (!getItem(slot).isEmpty()) return false;
            // Placed stacks get no pickup pop animation here, unlike the real class.
            setItem(slot, stack.copyAndClear());
            return true;
        }
        if (!stack.isStackable()) {
            if (player.getAbilities().instabuild) { stack.setCount(0); return true; }
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(addResource(stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.getAbilities().instabuild) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }
    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        if (slot == -1) return stack.getCount();
        ItemStack in = getItem(slot);
        if (in.isEmpty()) {
            in = stack.copyWithCount(0);
            setItem(slot, in);
        }
        int moved = Math.min(stack.getCount(), getMaxStackSize(in) - in.getCount());
        if (moved <= 0) return stack.getCount();
        in.grow(moved);
        return stack.getCount() - moved;
    }
    /**
     * No slot-update packet is sent to a server player, as the real method does.
     */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }
    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.isEmpty()) { player.drop(s, true, false); list.set(i, ItemStack.EMPTY); }
            }
    }
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
    public void tick() {
        // Only main slots can count as selected here, while the real loop passes selected == i for
        // armour and offhand slots too.
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i && list == items);
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag t = new CompoundTag();
            t.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
            list.add(s.save(player.registryAccess(), t));
        }
        return list;
    }
    public void load(ListTag list) {
        clearContent();
        for (int n = 0; n < list.size(); n++) {
            CompoundTag t = list.getCompound(n);
            int slot = t.getByte("Slot") & 255;
            ItemStack s = ItemStack.parseOptional(player.registryAccess(), t);
            if (slot < 36) items.set(slot, s); else if (slot >= 100 && slot < 104) armor.set(slot - 100, s); else if (slot == 150) offhand.set(0, s);
        }
    }
}
