/*
 * A wandering mob whose kind is kept as an enum ordinal in synced entity data. The slot is
 * registered in defineSynchedData, read through kind(), written by setKind, and saved to NBT under
 * "Kind" so the look survives reloads. Its goals keep it afloat, stroll it around while avoiding
 * water, and turn it toward nearby players or random directions.
 */
package com.melravex.knowhere;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A citizen of Knowhere, strolling its decks; the kind picks its look. */
public class SpacerEntity extends PathfinderMob {

    /** The citizens' trades, each drawn with its own look. */
    public enum Kind {
        MINER,
        TRADER,
        PILOT,
        DRIFTER;

        /** Out-of-range values fall back to the first kind instead of throwing. */
        static Kind byOrdinal(int i) {
            Kind[] all = values();
            // For example, an ordinal of 4 or -1 is out of range for the four kinds and decodes as
            // MINER.
            return i >= 0 && i < all.length ? all[i] : MINER;
        }
    }

    /** The kind's ordinal, synced so the client draws the right look. */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(SpacerEntity.class, EntityDataSerializers.INT);

    public SpacerEntity(EntityType<? extends SpacerEntity> type, Level level) {
        super(type, level);
        // Citizens belong to the realm and never despawn.
        setPersistenceRequired();
    }

    /**
     * Base mob attributes plus 20 health and a movement speed of 0.25; the stroll goal's 0.6
     * scales this speed rather than replacing it.
     */
    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public Kind kind() {
        // Every read goes through byOrdinal, so a bad synced or loaded integer shows as MINER
        // rather than failing.
        return Kind.byOrdinal(entityData.get(KIND));
    }

    public void setKind(Kind kind) {
        // Only the ordinal is stored, so reordering the enum constants changes which kind existing
        // saves load as.
        entityData.set(KIND, kind.ordinal());
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win priority, so floating in water comes before strolling, which comes
        // before either look goal.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A default of 0 means a spacer never given a kind is a MINER.
        builder.define(KIND, 0);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The same integer as the synced slot is saved, keeping save data and client look in step.
        tag.putInt("Kind", entityData.get(KIND));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without "Kind" reads as 0, so older saves load as MINER.
        entityData.set(KIND, tag.getInt("Kind"));
    }
}
