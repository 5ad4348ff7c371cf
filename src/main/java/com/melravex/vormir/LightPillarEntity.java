package com.melravex.vormir;

import com.melravex.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A decorative, coloured column of light. It has no physics or gravity, cannot be hurt, syncs its colour
 * to clients and saves it, and discards itself on the server after {@link #LIFE} ticks.
 */
public class LightPillarEntity extends Entity {

    /** Lifetime in ticks before the pillar is discarded. */
    public static final int LIFE = 120;

    /**
     * Synced to clients so the renderer can read the colour.
     */
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(
            LightPillarEntity.class, EntityDataSerializers.INT);

    public LightPillarEntity(EntityType<? extends LightPillarEntity> type, Level level) {
        super(type, level);
        // With no physics and no gravity, the pillar stays exactly where create placed it.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Creates a pillar at {@code at} in {@code rgb}; the caller adds it to the level. */
    public static LightPillarEntity create(Level level, Vec3 at, int rgb) {
        LightPillarEntity e = new LightPillarEntity(ModEntities.LIGHT_PILLAR.get(), level);
        e.moveTo(at.x, at.y, at.z, 0, 0);
        // Synced data is already defined in the constructor, so the default colour is overwritten
        // here.
        e.entityData.set(COLOR, rgb);
        return e;
    }

    public int color() {
        return entityData.get(COLOR);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server discards the pillar. Clients lose it through the normal entity removal
        // sync.
        if (!level().isClientSide && tickCount >= LIFE) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Default colour, used when the pillar is not built through create.
        builder.define(COLOR, 0xFFB050);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A save without a Color key loads as 0, not as the default above.
        entityData.set(COLOR, tag.getInt("Color"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Color", color());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false; // decorative, never harmed
    }

    /** A very long column — render within a generous radius so it's never popped out of frame early. */
    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so this renders the pillar within 512 blocks.
        return distance < 512.0 * 512.0;
    }

    /** Covers the full height of the column so it isn't culled while any part is in view. */
    @Override
    public AABB getBoundingBoxForCulling() {
        // The box is 8 blocks wide and rises 400 blocks from the base.
        return new AABB(
                getX() - 4, getY(), getZ() - 4, getX() + 4, getY() + 400, getZ() + 4);
    }
}
