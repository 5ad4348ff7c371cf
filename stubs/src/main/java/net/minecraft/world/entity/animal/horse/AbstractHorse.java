// Plain stand-in for the host class net.minecraft.world.entity.animal.horse.AbstractHorse.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
    private UUID ownerUUID;
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    @Override public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID uuid) { ownerUUID = uuid; }
    /**
     * Only sets owner and tamed; the game also fires the taming advancement trigger and sends a
     * tame event to clients.
     */
    public boolean tameWithName(Player player) {
        setOwnerUUID(player.getUUID());
        setTamed(true);
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Tame", tamed);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        tamed = tag.getBoolean("Tame");
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
