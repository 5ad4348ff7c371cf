// Plain stand-in for the host class net.minecraft.world.entity.decoration.ItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public ItemStack getItem() { return item; }
    /**
     * Only stores the copy; the game also syncs it to clients, plays a sound and updates
     * neighbours.
     */
    public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }
    @Override public boolean isPickable() { return true; }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        item = tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
    }
}
