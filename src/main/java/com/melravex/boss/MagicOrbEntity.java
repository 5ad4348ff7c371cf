/*
 * A bolt fired by a boss, built by shoot with a start point, velocity, owner, damage, tint and
 * size, of which tint and size are synced to clients for drawing. Each tick the client only leaves
 * a dust trail and moves the orb on. The server checks its age, then living entities along the
 * step, then blocks, and moves it only when nothing was met. Every ending goes through burst,
 * which shows the effect and discards the orb. Orbs are never saved and ignore damage.
 */
package com.melravex.boss;

import com.melravex.npc.NpcEntity;
import com.melravex.registry.ModEntities;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A visible magic orb fired by a boss. It damages the first living entity it sweeps
 * through, or bursts on hitting a block or after five seconds of flight.
 */
public class MagicOrbEntity extends Entity {

    /**
     * Packed 0xRRGGBB; the default 0xFF2030 gives dust of about 1.0, 0.125 and 0.188 red, green
     * and blue.
     */
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(MagicOrbEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(MagicOrbEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Null unless set by shoot; the owner is never hit by its own orb.
     */
    private UUID owner;
    private float damage = 10.0F;

    public MagicOrbEntity(EntityType<? extends MagicOrbEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Fires an orb from {@code from}'s eyes toward {@code at}. */
    public static MagicOrbEntity shoot(LivingEntity from, Vec3 at, int rgb, float size, float damage, double speed) {
        MagicOrbEntity orb = new MagicOrbEntity(ModEntities.MAGIC_ORB.get(), from.level());
        // Starts 0.8 blocks along the look direction and 0.3 below the eyes, so velocity is aimed
        // from there, not from the eyes, and its length is speed blocks per tick.
        Vec3 start = from.getEyePosition().add(from.getLookAngle().scale(0.8))
                .subtract(0.0, 0.3, 0.0);
        orb.moveTo(start.x, start.y, start.z, 0.0F, 0.0F);
        orb.setDeltaMovement(at.subtract(start).normalize().scale(speed));
        orb.owner = from.getUUID();
        orb.damage = damage;
        orb.entityData.set(COLOR, rgb);
        orb.entityData.set(SIZE, size);
        from.level().addFreshEntity(orb);
        from.level().playSound(null, start.x, start.y, start.z,
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.2F, 0.8F);
        return orb;
    }

    public int color() {
        return entityData.get(COLOR);
    }

    public float size() {
        return entityData.get(SIZE);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());

        // No collision here; the client only draws and moves the orb ahead between server updates.
        if (level().isClientSide) {
            int c = color();
            level().addParticle(
                    new DustParticleOptions(new Vector3f(((c >> 16) & 255) / 255.0F, ((c >> 8) & 255) / 255.0F, (c & 255) / 255.0F), 1.4F),
                    getX(), getY(), getZ(), 0.0, 0.0, 0.0);
            setPos(to);
            return;
        }

        // Burst after five seconds of flight
        if (tickCount > 100) {
            // At 20 ticks a second, tick 101 is just past five seconds.
            burst((ServerLevel) level());
            return;
        }

        // The clip is computed first but checked after entities, so an entity in the same step
        // wins over a wall.
        BlockHitResult block = level().clip(new ClipContext(from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));

        // The box covers the whole step plus 0.4 blocks, so a fast orb cannot skip past a target;
        // only the first match is hit.
        AABB sweep = getBoundingBox().expandTowards(getDeltaMovement()).inflate(0.4);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, sweep,
                e -> e.isAlive() && !e.getUUID().equals(owner) && !(e instanceof NpcEntity))) {
            // Looked up per hit; with no loaded owner the damage has no attacker.
            Entity src = owner == null ? null
                    : ((ServerLevel) level()).getEntity(owner);
            var ds = damageSources().indirectMagic(this, src);
            // Ignore invulnerability frames left by earlier hits
            e.invulnerableTime = 0;
            e.hurt(ds, damage);
            Vec3 push = getDeltaMovement().normalize();
            // Knockback pushes opposite its x and z, so the negated motion sends the victim along
            // the orb's path.
            e.knockback(1.0, -push.x, -push.z);
            burst((ServerLevel) level());
            return;
        }

        if (block.getType() != HitResult.Type.MISS) {
            // Snapping to the hit point puts the burst on the block face.
            setPos(block.getLocation());
            burst((ServerLevel) level());
            return;
        }

        setPos(to);
    }

    private void burst(ServerLevel level) {
        int c = color();
        level.sendParticles(new DustParticleOptions(
                        new Vector3f(((c >> 16) & 255) / 255.0F, ((c >> 8) & 255) / 255.0F, (c & 255) / 255.0F), 2.0F),
                getX(), getY(), getZ(), 30, 0.5, 0.5, 0.5, 0.0);
        level.sendParticles(ParticleTypes.FLASH, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, getX(), getY(), getZ(),
                SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.HOSTILE, 1.0F, 0.6F);
        discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Orbs that never pass through shoot stay red and half size.
        builder.define(COLOR, 0xFF2030);
        builder.define(SIZE, 0.5F);
    }

    @Override
    public boolean shouldBeSaved() {
        // Orbs vanish rather than persist across saves, so the save hooks below store nothing.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }
}
