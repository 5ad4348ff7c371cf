package com.melravex.sanctum;

import com.melravex.registry.ModEntities;
import com.melravex.world.TeleportLock;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Sanctum's trap. The dome encloses the sorcerer and the players near it:
 * anyone trapped who strays towards the edge is pushed back inside, and players
 * who are not trapped are pushed clear of the surface. The dome collapses once
 * no trapped player has been inside it for a while, or when the arena ends it.
 */
public class MirrorDomeEntity extends Entity {

    /**
     * Full radius in blocks; contains() scales it by size(). At GROW_TICKS ticks of age, size()
     * reaches 1.
     */
    public static final float RADIUS = 18f;
    public static final int GROW_TICKS = 24;

    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData
            .defineId(MirrorDomeEntity.class, EntityDataSerializers.INT);

    /** Negative while intact; the shard-crack counter once it is falling. */
    private static final EntityDataAccessor<Integer> FALLING = SynchedEntityData
            .defineId(MirrorDomeEntity.class, EntityDataSerializers.INT);

    /** Everyone trapped by any dome. The teleport lock holds whoever is in here. */
    private static final Set<UUID> TRAPPED = ConcurrentHashMap.newKeySet();

    static {
        // TRAPPED is shared by every dome, so the lock holds a soul trapped by any dome until that
        // dome releases it.
        TeleportLock.add(p -> TRAPPED.contains(p.getUUID()));
    }

    /**
     * Souls this dome trapped, so that release() frees only its own.
     */
    private final Set<UUID> inside = new HashSet<>();
    private int empty;

    public MirrorDomeEntity(EntityType<? extends MirrorDomeEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    public static MirrorDomeEntity create(Level level, Vec3 centre) {
        MirrorDomeEntity dome = new MirrorDomeEntity(ModEntities.MIRROR_DOME.get(), level);
        dome.moveTo(centre.x, centre.y, centre.z, 0f, 0f);
        return dome;
    }

    /** Traps a soul: it cannot walk out of the dome until it breaks. */
    public void trap(Entity entity) {
        inside.add(entity.getUUID());
        TRAPPED.add(entity.getUUID());
    }

    public static boolean isTrapped(Entity entity) {
        return TRAPPED.contains(entity.getUUID());
    }

    /** Scale from 0 to 1 as the dome swells in — and back to 0 as it falls. */
    public float size(float partial) {
        // A falling dome shrinks over 20 ticks: falling 10 gives 0.5. A growing one swells over
        // GROW_TICKS: age 12 gives 0.5.
        int falling = entityData.get(FALLING);
        if (falling >= 0) {
            return Math.max(0f, 1f - (falling + partial) / 20f);
        }
        return Math.min(1f, (entityData.get(AGE) + partial) / GROW_TICKS);
    }

    public int age() {
        return entityData.get(AGE);
    }

    /** Is {@code point} inside the trapping sphere? */
    public boolean contains(Vec3 point) {
        // Squared distances avoid a square root: at size 0.5 the sphere is 9 blocks, so the bound
        // is 81.
        return point.distanceToSqr(position()) < RADIUS * RADIUS * size(0f) * size(0f);
    }

    public void collapse() {
        // Collapsing twice would replay the sounds, so only the first call acts.
        if (entityData.get(FALLING) >= 0) {
            return;
        }
        entityData.set(FALLING, 0);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 3f, 0.5f);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE,
                3f, 0.5f);
        release();
    }

    private void release() {
        TRAPPED.removeAll(inside);
        inside.clear();
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // AGE counts only on the server; clients read the synced value.
        entityData.set(AGE, age() + 1);

        int falling = entityData.get(FALLING);
        if (falling >= 0) {
            entityData.set(FALLING, falling + 1);
            // Tests the old count, so the dome is discarded on the 21st falling tick, once size()
            // has reached 0.
            if (falling >= 20) {
                discard();
            }
            return;
        }

        ServerLevel level = (ServerLevel) level();
        boolean anyone = false;
        Vec3 c = position();

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                new net.minecraft.world.phys.AABB(c, c).inflate(RADIUS + 8), LivingEntity::isAlive)) {
            Vec3 mid = entity.position().add(0, entity.getBbHeight() / 2, 0);
            Vec3 d = mid.subtract(c);
            double dist = d.length();

            // Entities the teleport lock exempts are left alone.
            if (TeleportLock.exempt(entity)) {
                continue;
            }
            boolean held = inside.contains(entity.getUUID());
            if (held && entity instanceof ServerPlayer) {
                anyone = true;
            }

            // Uses the full radius, not size(), so the wall holds while the dome is still growing.
            // With RADIUS 18, a soul past 16.5 is set back at 15.5 and sent inward.
            if (held && dist > RADIUS - 1.5) {
                // Walking out is walking into a wall.
                Vec3 to = c.add(d.normalize().scale(RADIUS - 2.5));
                entity.teleportTo(to.x, to.y - entity.getBbHeight() / 2, to.z);
                entity.setDeltaMovement(d.normalize().scale(-0.4));
                // Makes the server send the new velocity to the client.
                entity.hurtMarked = true;
                ripple(level, mid);
            } else if (!held && entity instanceof ServerPlayer && dist < RADIUS + 0.5) {
                // Players who are not trapped are pushed clear of the surface.
                Vec3 dir = dist < 0.01 ? new Vec3(1, 0, 0) : d.normalize();
                Vec3 to = c.add(dir.scale(RADIUS + 1.5));
                // The max keeps a pushed player from being dropped below their current height.
                entity.teleportTo(to.x, Math.max(to.y - entity.getBbHeight() / 2, entity.getY()), to.z);
                entity.setDeltaMovement(dir.scale(0.5));
                entity.hurtMarked = true;
                ripple(level, mid);
            }
        }

        // Empty domes do not last.
        empty = anyone ? 0 : empty + 1;
        // 101 ticks without a trapped player in range collapse the dome.
        if (empty > 100) {
            collapse();
        }

        if (age() % 40 == 0) {
            level.playSound(null, c.x, c.y, c.z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.5f, 0.5f);
        }
    }

    private void ripple(ServerLevel level, Vec3 at) {
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z, 20, 0.6, 0.8, 0.6, 0.05);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.HOSTILE, 1.5f, 0.6f);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        if (!level().isClientSide) {
            // Only the server fills the trap sets. Discarding the dome also frees its souls from
            // the lock.
            release();
        }
        super.remove(reason);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(AGE, 0);
        builder.define(FALLING, -1);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    public boolean shouldBeSaved() {
        // Never written to disk, so a reload never brings back a dome without its trap set.
        return false;
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public void kill() {}

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 128 * 128;
    }

    @Override
    public net.minecraft.world.phys.AABB getBoundingBoxForCulling() {
        // The entity's own box is small; this keeps the whole sphere from being culled while the
        // box is off-screen.
        return getBoundingBox().inflate(RADIUS + 1);
    }
}
