// Plain stand-in for the host class net.minecraft.world.entity.ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.03; }
    public int getValue() { return value; }

    /**
     * Unlike the game's orb, it never follows nearby players or merges with other orbs.
     */
    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (++age >= 6000) discard();
    }
    /**
     * Gives the whole value at once, with no pickup delay or mending repair as in the game.
     */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide) return;
        player.giveExperiencePoints(value);
        discard();
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putShort("Value", (short) value); tag.putShort("Age", (short) age); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { value = tag.getShort("Value"); age = tag.getShort("Age"); }
}
