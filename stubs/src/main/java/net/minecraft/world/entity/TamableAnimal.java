// Plain stand-in for the host class net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID ownerUUID;
    private boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * The second argument is ignored, so no taming side effects run as they do in the host class.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    @Override public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID uuid) { ownerUUID = uuid; }
    /**
     * Sets only the tame flag and owner, without the stat and advancement trigger the host class
     * fires for server players.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }
    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(ownerUUID); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
    protected boolean isTamingFood(ItemStack stack) { return false; }

    /** Taming food tames one time in three (posting AnimalTameEvent); the owner's click toggles sitting. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isTame() && isTamingFood(stack)) {
            if (!player.getAbilities().instabuild) stack.shrink(1);
            if (!level().isClientSide && random.nextInt(3) == 0 && !NeoForge.EVENT_BUS.post(new AnimalTameEvent(this, player)).isCanceled()) {
                tame(player);
                setOrderedToSit(true);
                setInSittingPose(true);
            }
            return InteractionResult.SUCCESS;
        }
        if (isTame() && isOwnedBy(player)) {
            setOrderedToSit(!isOrderedToSit());
            setInSittingPose(isOrderedToSit());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("Sitting", orderedToSit);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        tame = ownerUUID != null;
        orderedToSit = tag.getBoolean("Sitting");
        inSittingPose = orderedToSit;
    }
}
