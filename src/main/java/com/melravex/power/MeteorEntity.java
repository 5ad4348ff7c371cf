package com.melravex.power;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A blazing meteor flying in a straight line from its start toward a target, without
 *  gravity, that explodes on hitting a block or a living thing. Not saved with the world. */
public class MeteorEntity extends Entity {
    private static final double SPEED = 2.4;
    private static final int MAX_AGE = 400;

    /** Rock diameter in blocks — drives both the sweep width and the blast power. */
    private static final net.minecraft.network.syncher.EntityDataAccessor<Float> SIZE =
            net.minecraft.network.syncher.SynchedEntityData.defineId(
                    MeteorEntity.class, net.minecraft.network.syncher.EntityDataSerializers.FLOAT);

    /** Pink and violet for the burning wake. */
    private static final org.joml.Vector3f PINK = new org.joml.Vector3f(1.0f, 0.45f, 0.85f);
    private static final org.joml.Vector3f VIOLET = new org.joml.Vector3f(0.6f, 0.35f, 1.0f);

    /** The caster: never triggers its own meteor and is credited with the blast. */
    private java.util.UUID owner;
    /** Multiplier on the blast power, floored at 0.5. */
    private float damageScale = 1f;

    public MeteorEntity(EntityType<? extends MeteorEntity> type, Level level) {
        super(type, level);
        // With no physics or gravity, the meteor moves only through the setPos calls in tick.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public void setup(java.util.UUID owner, Vec3 from, Vec3 target, float size, float scale) {
        this.owner = owner;
        this.damageScale = scale;
        // Synced so clients size the trail to match.
        this.entityData.set(SIZE, size);
        this.setPos(from);
        // A target equal to the start normalizes to a zero vector, and the first server tick then
        // discards the meteor.
        this.setDeltaMovement(target.subtract(from).normalize().scale(SPEED));
        // Loud launch so the strike is heard from far off.
        this.level().playSound(null, from.x, from.y, from.z,
                SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 6.0F, 0.4F);
    }

    public float size() {
        return this.entityData.get(SIZE);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        builder.define(SIZE, 1.5f);  // default rock size
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 vel = this.getDeltaMovement();
        Vec3 from = this.position();
        Vec3 to = from.add(vel);

        // Clients only draw the trail and advance the position. Hits and explosions are decided on
        // the server.
        if (this.level().isClientSide) {
            trail(from, vel);
            this.setPos(to);
            return;
        }

        // After 400 ticks, which is 20 s or up to 960 blocks at 2.4 per tick, or with near-zero
        // velocity, the meteor vanishes without exploding.
        if (this.tickCount > MAX_AGE || vel.lengthSqr() < 1.0E-4) {
            this.discard();
            return;
        }
        // A deep rumble every half second.
        if (this.tickCount % 10 == 0) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 3.0F, 0.35F);
        }

        // Detonate on hitting a block, or when any living thing other than the owner is
        // inside the box swept by the rock this tick.
        HitResult block = this.level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, this));
        Vec3 end = block.getType() == HitResult.Type.MISS ? to : block.getLocation();
        // Half the diameter pads the swept box on every side: size 1.5 widens it by 0.75 blocks.
        float host = size() / 2f;
        net.minecraft.world.phys.AABB swept = new net.minecraft.world.phys.AABB(from, end).inflate(host);
        // With no owner set, no entity is excluded.
        boolean hitCreature = !this.level().getEntitiesOfClass(LivingEntity.class, swept,
                e -> e.isAlive() && !e.getUUID().equals(owner)
                        && !e.isSpectator()).isEmpty();
        if (block.getType() != HitResult.Type.MISS || hitCreature) {
            // Moved to the hit point first so the explosion and particles happen there, not a full
            // step further on.
            this.setPos(end);
            impact((ServerLevel) this.level());
        } else {
            this.setPos(to);
        }
    }

    private void impact(ServerLevel level) {
        // Null when the owner is not a player in this level, such as when offline. The blast then
        // credits no cause.
        Entity cause = owner == null ? null : level.getPlayerByUUID(owner);
        net.minecraft.world.damagesource.DamageSource source =
                ModDamage.source(level, ModDamage.METEOR, this, cause);
        // Bigger rock, bigger boom, scaled by damageScale (at least half).
        float potency = (2.5f + size() * 1.4f) * Math.max(0.5f, damageScale);
        // Without destructive rules the blast neither lights fires nor breaks blocks.
        boolean destructive = ModRules.destructive(level);
        level.explode(this, source,
                cause == null ? null : PowerBeam.spare(cause),
                this.getX(), this.getY(), this.getZ(),
                potency, destructive, destructive
                        ? net.minecraft.world.level.Level.ExplosionInteraction.TNT
                        : net.minecraft.world.level.Level.ExplosionInteraction.NONE);
        // Lava, smoke and pink dust, scaled by the rock's size.
        float s = size();
        // Counts are truncated: size 1.5 gives 15 lava and 18 smoke particles.
        level.sendParticles(ParticleTypes.LAVA, this.getX(), this.getY(), this.getZ(), (int) (10 * s), s, 0.5, s, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 0.5, this.getZ(), (int) (12 * s), s, 0.6, s, 0.05);
        level.sendParticles(new DustParticleOptions(PINK, 2.0f),
                this.getX(), this.getY() + 0.5, this.getZ(), 30, s, s, s, 0.0);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.HOSTILE, 6.0F, 0.6F);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 4.0F, 0.5F);
        this.discard();
    }

    /** Flame, smoke and pink/violet dust left behind the meteor, spread by the rock's size. */
    private void trail(Vec3 from, Vec3 vel) {
        float s = size();
        for (int i = 0; i < 6; i++) {
            // Each mote sits a random fraction of the last step behind the rock, jittered by up to
            // 0.3 × size on each axis.
            double t = this.random.nextDouble();
            double x = from.x - vel.x * t + (this.random.nextDouble() - 0.5) * s * 0.6;
            double y = from.y - vel.y * t + (this.random.nextDouble() - 0.5) * s * 0.6;
            double z = from.z - vel.z * t + (this.random.nextDouble() - 0.5) * s * 0.6;
            level().addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
            if (i % 2 == 0) {
                level().addParticle(ParticleTypes.LARGE_SMOKE, x, y, z, 0, 0.02, 0);
            }
            // Dust appears at i = 0 (pink) and i = 3 (violet).
            if (i % 3 == 0) {
                level().addParticle(new DustParticleOptions(i % 2 == 0 ? PINK : VIOLET, 1.5f),
                        x, y, z, 0, 0, 0);
            }
        }
        // Now and then a lava droplet.
        if (this.random.nextInt(3) == 0) {
            level().addParticle(ParticleTypes.LAVA, from.x, from.y, from.z, 0, 0, 0);
        }
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered out to 320 blocks.
        return distance < 320.0 * 320.0;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Ignores all damage.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A meteor read from saved data is removed at once, matching shouldBeSaved.
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
