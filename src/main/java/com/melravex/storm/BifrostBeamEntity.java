package com.melravex.storm;

import com.melravex.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** The Bifrost beam: a shaft of light dropped from the sky onto a spot.

    Server side, a departure beam carries every living non-NPC entity standing in the
    column to the destination at the strike (players get {@code BifrostTravelPayload})
    and spawns an arrival beam there; an arrival beam leaves a Bifrost Mark instead.
    Neither is saved with the world. */
public class BifrostBeamEntity extends Entity {
    /**
     * Arrival beams live 140 ticks and begin fading at 90; departure beams live 54 and fade at 22.
     */
    public static final int ARRIVAL_LIFETIME = 140;
    private static final EntityDataAccessor<Vector3f> ORIGIN =
        SynchedEntityData.defineId(BifrostBeamEntity.class, EntityDataSerializers.VECTOR3);
    private static final EntityDataAccessor<Boolean> ARRIVAL =
        SynchedEntityData.defineId(BifrostBeamEntity.class, EntityDataSerializers.BOOLEAN);
    /** Spawn game time, synced so both sides age the beam on the same clock. */
    private static final EntityDataAccessor<Long> BORN =
        SynchedEntityData.defineId(BifrostBeamEntity.class, EntityDataSerializers.LONG);

    public static final int STRIKE_TICKS = 14;   // ~0.7s of building before the bolt lands

    /** Horizontal radius of the column that carries riders. */
    public static final float RADIUS = 3.6F;
    public static final int LIFETIME = 54;       // ~2.7s

    /** Sky end of the shaft, relative to the beam: 34 blocks ahead along the given yaw
        and 72 blocks up. */
    public static Vec3 skyOrigin(float playerYaw) {
        // Yaw 0 faces +Z, so skyOrigin(0) is (0, 72, 34) and skyOrigin(90) is (-34, 72, 0).
        double yaw = Math.toRadians(playerYaw);
        Vec3 facing = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        return facing.scale(34).add(0, 72, 0);
    }

    /**
     * Recomputed from BORN every tick, so it is the same on client and server.
     */
    public int age;

    private boolean struck;   // server-side: the strike happens only once
    private java.util.UUID owner; // the summoner, whose facing the arrival takes if they ride along
    private net.minecraft.resources.ResourceKey<Level> destDimension = Level.OVERWORLD;
    private double destX, destY, destZ;

    public BifrostBeamEntity(EntityType<? extends BifrostBeamEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
        // BORN is set only on the server and reaches clients by sync. A value of 0 means not yet
        // synced, and tick() then counts ticks locally.
        if (!level.isClientSide) {
            this.entityData.set(BORN, level.getGameTime());
        }
    }

    /** Sets the sky origin, arrival flag, summoner and destination. Call before adding
        the beam to the level. */
    public void setup(Vec3 origin, boolean arrival, java.util.UUID owner,
                      net.minecraft.resources.ResourceKey<Level> dim, double x, double y, double z) {
        this.entityData.set(ORIGIN, new Vector3f((float) origin.x, (float) origin.y, (float) origin.z));
        this.entityData.set(ARRIVAL, arrival);
        this.owner = owner;
        this.destDimension = dim;
        this.destX = x;
        this.destY = y;
        this.destZ = z;
        // Because STRIKE_TICKS is 14, an arrival beam strikes 4 ticks after it spawns and then has
        // 126 ticks left.
        if (arrival) {
            // Arrival beams start ten ticks into their life.
            this.entityData.set(BORN, this.level().getGameTime() - 10L);
        }
    }

    // Departures are short; arrivals linger.
    public int lifetime() {
        return isArrival() ? ARRIVAL_LIFETIME : LIFETIME;
    }

    public int fadeStart() {
        return isArrival() ? 90 : 22;
    }

    public Vector3f origin() {
        return this.entityData.get(ORIGIN);
    }

    public boolean isArrival() {
        return this.entityData.get(ARRIVAL);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // This default equals skyOrigin(0).
        builder.define(ORIGIN, new Vector3f(0, 72, 34));
        builder.define(ARRIVAL, false);
        builder.define(BORN, 0L);
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        long born = this.entityData.get(BORN);
        // The clamp keeps the int cast in range and treats a clock that reads earlier than BORN as
        // age 0.
        this.age = born != 0L
            ? (int) Math.max(0L, Math.min(100000L, this.level().getGameTime() - born))
            : this.age + 1;
        if (this.level().isClientSide) {
            // Building-light motes along the shaft.
            if (this.age < lifetime()) clientEffects();
            return;
        }
        // Both lifetimes exceed STRIKE_TICKS, so every beam strikes before it is discarded.
        if (this.age >= lifetime()) {
            this.discard();
            return;
        }
        // At the strike: carry everyone out of the column, or leave a mark on arrival.
        if (!this.struck && this.age >= STRIKE_TICKS) {
            this.struck = true;
            ServerLevel here = (ServerLevel) this.level();
            here.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 1.2F, 1.4F);
            here.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 0.7F);
            if (!this.isArrival()) {
                carryOwner(here);
            } else {
                BifrostMarkEntity mark = new BifrostMarkEntity(
                    ModEntities.BIFROST_MARK.get(), here);
                mark.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0f);
                here.addFreshEntity(mark);
            }
        }
    }

    private void clientEffects() {
        RandomSource r = this.level().getRandom();
        Vector3f o = origin();
        // Particles reach further down the shaft as the column builds out of the sky.
        float ext = Math.min(1F, this.age / (float) STRIKE_TICKS);
        ext *= ext;
        for (int i = 0; i < 3; i++) {
            float s = 1F - r.nextFloat() * ext;
            double px = this.getX() + o.x * s + r.nextGaussian() * 0.8;
            double py = this.getY() + o.y * s + r.nextGaussian() * 0.8;
            double pz = this.getZ() + o.z * s + r.nextGaussian() * 0.8;
            // Drift down the shaft.
            this.level().addParticle(ParticleTypes.END_ROD, px, py, pz, 0, -0.05, 0);
        }
        // At the strike: a ring of pale rainbow dust and a burst of rising sparks.
        if (this.age == STRIKE_TICKS) {
            for (int i = 0; i < 70; i++) {
                double a = r.nextDouble() * Math.PI * 2;
                double sp = 0.25 + r.nextDouble() * 0.35;
                // hsvToRgb returns a packed RGB int; the channels are unpacked to 0–1 for the dust
                // colour.
                int rgb = Mth.hsvToRgb(r.nextFloat(), 0.45f, 1f); // pale rainbow
                DustParticleOptions dust = new DustParticleOptions(
                    new org.joml.Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f,
                        (rgb & 0xFF) / 255f), 1.4f);
                this.level().addParticle(dust, this.getX(), this.getY() + 0.2, this.getZ(),
                    Math.cos(a) * sp, 0.05, Math.sin(a) * sp);
            }
            for (int i = 0; i < 30; i++) {
                this.level().addParticle(ParticleTypes.END_ROD,
                    this.getX() + r.nextGaussian() * 0.6, this.getY() + r.nextDouble() * 2.0,
                    this.getZ() + r.nextGaussian() * 0.6, 0, 0.15 + r.nextDouble() * 0.2, 0);
            }
        }
    }

    /** Carries every living, non-NPC entity in the column to the destination, keeping
        each one's offset from the beam, then spawns the arrival beam there. */
    private void carryOwner(ServerLevel here) {
        ServerLevel target = here.getServer().getLevel(this.destDimension);
        // An unloaded destination dimension moves no one and spawns no arrival beam.
        if (target == null) return;
        // A box from 2 below to 6 above, narrowed by the filter to a circle of RADIUS 3.6 around
        // the beam.
        AABB column = new AABB(this.getX() - RADIUS, this.getY() - 2, this.getZ() - RADIUS,
            this.getX() + RADIUS, this.getY() + 6, this.getZ() + RADIUS);
        java.util.List<LivingEntity> riders = here.getEntitiesOfClass(LivingEntity.class, column, e ->
            e.isAlive() && !e.isSpectator() && !e.isPassenger()
            && !(e instanceof com.melravex.npc.NpcEntity)
            && (e.getX() - this.getX()) * (e.getX() - this.getX())
                + (e.getZ() - this.getZ()) * (e.getZ() - this.getZ()) <= RADIUS * RADIUS);
        // With no riders, no arrival beam is spawned either.
        if (riders.isEmpty()) return;
        // The arrival faces the summoner's way if they ride along, else the beam's own.
        float facing = this.getYRot();
        // getPlayerByUUID searches only this level, so a summoner elsewhere leaves the beam's own
        // facing.
        if (this.owner != null
                && here.getPlayerByUUID(this.owner) instanceof ServerPlayer s
                && riders.contains(s)) {
            facing = s.getYRot();
        }
        // Loads the destination chunk before anyone is teleported or the arrival beam is added.
        target.getChunkAt(BlockPos.containing(this.destX, this.destY, this.destZ));
        for (LivingEntity rider : riders) {
            // Offsets are kept: a rider 2 blocks east of the beam lands 2 blocks east of the
            // destination, with Y found for that column.
            double x = this.destX + (rider.getX() - this.getX());
            double z = this.destZ + (rider.getZ() - this.getZ());
            double y = landingY(target, x, z, this.destY);
            if (rider instanceof ServerPlayer player) {
                // Tell the client it's travelling by Bifrost.
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
                    player, com.melravex.network.BifrostTravelPayload.INSTANCE);
                com.melravex.world.ModAdvancements.award(player, "the_bifrost");
            }
            // An empty relative-flag set makes x, y and z absolute; each rider keeps their own yaw
            // and pitch.
            rider.teleportTo(target, x, y, z, java.util.Set.of(), rider.getYRot(), rider.getXRot());
            // Clears fall distance gathered before the trip so it is not applied on landing.
            rider.resetFallDistance();
        }
        // Arrival beam at the destination.
        BifrostBeamEntity arrivalBeam = new BifrostBeamEntity(
            ModEntities.BIFROST_BEAM.get(), target);
        arrivalBeam.moveTo(this.destX, this.destY, this.destZ, facing, 0f);
        // Arrival beams have no owner and never read their destination, which is only filled in
        // for completeness.
        arrivalBeam.setup(skyOrigin(facing), true, null, this.destDimension,
            this.destX, this.destY, this.destZ);
        target.addFreshEntity(arrivalBeam);
    }

    /** Realms and Asgard keep the planned Y; anywhere else lands on the surface at the
        given column. */
    private static double landingY(ServerLevel target, double x, double z, double planned) {
        com.melravex.world.realm.Realm realm = com.melravex.world.realm.Realm.of(target.dimension());
        // In realms and Asgard every rider keeps the planned Y, whatever their column offset.
        boolean flies = realm != null || target.dimension().equals(BifrostAbility.ASGARD);
        return flies ? planned : BifrostAbility.surfaceY(target, x, z);
    }

    /** Sends a player across the Bifrost directly and spawns an arrival beam where they
        land. */
    public static void deliver(ServerPlayer player, net.minecraft.resources.ResourceKey<Level> dimension,
            double x, double y, double z) {
        ServerLevel target = player.server.getLevel(dimension);
        if (target == null) return;
        target.getChunkAt(BlockPos.containing(x, y, z));
        y = landingY(target, x, z, y);
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
            player, com.melravex.network.BifrostTravelPayload.INSTANCE);
        com.melravex.world.ModAdvancements.award(player, "the_bifrost");
        player.teleportTo(target, x, y, z, java.util.Set.of(), player.getYRot(), player.getXRot());
        player.resetFallDistance();
        BifrostBeamEntity arrivalBeam = new BifrostBeamEntity(
            ModEntities.BIFROST_BEAM.get(), target);
        arrivalBeam.moveTo(x, y, z, player.getYRot(), 0f);
        arrivalBeam.setup(skyOrigin(player.getYRot()), true, null, dimension, x, y, z);
        target.addFreshEntity(arrivalBeam);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Visible up to 512 blocks away.
        return distance < 512 * 512;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // With shouldBeSaved false, any beam that is still read from disk is removed at once.
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
