package com.melravex.storm;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The scorch mark left where a Bifrost beam arrives: fully hot at first, cooling over
    time, then fading out at the end of its life. Exposes {@link #heat} and
    {@link #opacity} for rendering. Not saved with the world. */
public class BifrostMarkEntity extends Entity {

    /** Full heat until this age. */
    public static final int HOT_TICKS = 30;
    /** Age at which the heat has fully cooled. */
    public static final int COOL_TICKS = 230;
    /** Total life in ticks. */
    public static final int LIFETIME = HOT_TICKS + COOL_TICKS + 600;
    /**
     * With LIFETIME 860 (30 + 230 + 600), opacity stays 1 until age 800.
     */
    public static final int FADE_TICKS = 60;
    private static final EntityDataAccessor<Long> BORN =
        SynchedEntityData.defineId(BifrostMarkEntity.class, EntityDataSerializers.LONG);

    public BifrostMarkEntity(EntityType<? extends BifrostMarkEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
        if (!level.isClientSide) {
            this.entityData.set(BORN, level.getGameTime());
        }
    }

    public float age(float pt) {
        long born = this.entityData.get(BORN);
        // A BORN of 0 means the value has not synced yet, so the local tick count stands in for
        // it.
        return born == 0L ? this.tickCount + pt : Math.max(0, this.level().getGameTime() - born) + pt;
    }

    /** 1 through the hot ticks, then a quadratic cool down to 0 by {@link #COOL_TICKS}. */
    public float heat(float pt) {
        float t = age(pt);
        if (t <= HOT_TICKS) return 1f;
        // The cool runs over 200 ticks. At age 130, k = 1 - 100/200 = 0.5, so heat is 0.25.
        float k = Math.max(0f, 1f - (t - HOT_TICKS) / (float) (COOL_TICKS - HOT_TICKS));
        return Math.max(0f, k * k);
    }

    /** 1 until the last {@link #FADE_TICKS} of life, then fades to 0. */
    public float opacity(float pt) {
        float left = LIFETIME - age(pt);
        // At age 830, 30 ticks are left, so opacity is 0.5.
        return Math.max(0f, Math.min(1f, left / (float) FADE_TICKS));
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            // Smoke while it's still hot.
            if (age(0f) >= LIFETIME) return;
            float h = heat(0f);
            // Heat drops to 0.05 near age 185, after which no more smoke appears. The chance per
            // tick is heat × 0.8.
            if (h > 0.05f && this.random.nextFloat() < h * 0.8f) {
                double a = this.random.nextDouble() * Math.PI * 2;
                // Smoke spreads up to 3.2 blocks, within the beam's 3.6-block RADIUS.
                double r = this.random.nextDouble() * 3.2;
                this.level().addParticle(ParticleTypes.SMOKE,
                    this.getX() + Math.cos(a) * r, this.getY() + 0.1, this.getZ() + Math.sin(a) * r,
                    0, 0.03, 0);
            }
            return;
        }
        // Expire at the end of its life.
        if (age(0f) >= LIFETIME) this.discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BORN, 0L);
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // With shouldBeSaved false, a mark read from disk is removed at once.
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
