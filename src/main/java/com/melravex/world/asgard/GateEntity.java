package com.melravex.world.asgard;

import com.melravex.registry.ModEntities;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Gate to the Bifrost in Asgard. It stands at a fixed home position and
 * settles onto the ground below it. While active it runs an opening sequence
 * that unseals the window, holds the rift open as long as requested, and then
 * closes again. While shut, a ring of barrier blocks seals the window.
 */
public class GateEntity extends Entity {
    /**
     * ACTIVE timeline: -1 means idle. The counter runs from 0 up to 114. At 30 the window unseals,
     * at 50 thunder plays, at 70 the rift holds, at 71 the closing sounds play, and after 114 the
     * window reseals and the counter returns to -1.
     */
    public static final int ACTIVE_TICKS = 115;
    public static final int HOLD_AT = 70;
    private long holdUntil;

    private static final EntityDataAccessor<Integer> ACTIVE =
            SynchedEntityData.defineId(GateEntity.class, EntityDataSerializers.INT);

    public GateEntity(EntityType<? extends GateEntity> type, Level level) {
        super(type, level);
        // Static landmark: no collisions and no gravity.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Fixed position of the gate. */
    public static Vec3 home() { return new Vec3(0.5, 109.0, 940.5); }

    /** Center of the rift opening. */
    public static Vec3 window() { return new Vec3(0.5, 112.5, 955.5); }

    public static GateEntity create(Level level) {
        GateEntity gate = new GateEntity(ModEntities.GATE.get(), level);
        Vec3 h = home();
        gate.moveTo(h.x, h.y, h.z, 0, 0);
        return gate;
    }

    public int active() { return this.entityData.get(ACTIVE); }

    public void activate() {
        activate(0);
    }

    /**
     * Keep the rift open for at least hold ticks from now, and start the
     * opening sequence unless it is already opening or holding.
     */
    public void activate(int hold) {
        this.holdUntil = Math.max(this.holdUntil, this.level().getGameTime() + hold);
        // Calling again while opening or holding (0..70) only extends the hold. Calling while idle
        // or closing (71..114) restarts the sequence from 0.
        if (active() >= 0 && active() <= HOLD_AT) return;
        this.entityData.set(ACTIVE, 0);
        level().playSound(null, getX(), getY(), getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 3.0f, 0.6f);
        level().playSound(null, getX(), getY(), getZ(),
                SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 3.0f, 0.4f);
    }

    @Override
    public void tick() {
        super.tick();
        // This runs every 40 ticks on the server. The remainder is 1, so the first run happens on
        // tick 1.
        if (!level().isClientSide && tickCount % 40 == 1) {
            settle();
            if (active() < 0) seal(true); // keep the window sealed while idle
        }
        int a = active();
        if (a < 0 || level().isClientSide) return;
        if (a == 30) {
            seal(false);
            Vec3 w = window();
            level().playSound(null, w.x, w.y, w.z,
                    SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 3.0f, 0.4f);
        }
        if (a == 50) level().playSound(null, getX(), getY(), getZ(),
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.BLOCKS, 2.0f, 0.8f);
        // While the game time is before holdUntil, the counter stays at 70. The return skips the
        // increment below.
        if (a == HOLD_AT && level().getGameTime() < holdUntil) {
            // Holding the rift open: ambient hum and particles.
            if (tickCount % 30 == 0) {
                Vec3 w = window();
                level().playSound(null, w.x, w.y, w.z,
                        SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 1.5f, 0.6f);
            }
            if (level() instanceof ServerLevel sl && tickCount % 3 == 0) {
                Vec3 w = window();
                sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                        w.x, w.y, w.z - 0.3, 6, 3.04, 3.04, 0.1, 0.02);
            }
            return;
        }
        if (a == HOLD_AT + 1) {
            Vec3 w = window();
            level().playSound(null, w.x, w.y, w.z,
                    SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 3.0f, 0.4f);
            level().playSound(null, w.x, w.y, w.z,
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 2.0f, 0.6f);
        }
        // Last step: at a = 114, a + 1 = 115 reaches ACTIVE_TICKS, so the window reseals and the
        // gate goes idle.
        if (a + 1 >= ACTIVE_TICKS) seal(true);
        this.entityData.set(ACTIVE, a + 1 >= ACTIVE_TICKS ? -1 : a + 1);
    }

    /**
     * Toggle the barrier ring in front of the window. Shutting only fills air;
     * opening only removes barriers.
     */
    private void seal(boolean shut) {
        // These are absolute world coordinates. The ring lies within x -8..8 and y 104..120,
        // inside a disc of radius 7.6 around y 112. The shell keeps cells whose horizontal
        // distance from (0, 940) is in (14.5, 15.5]. For example, x = 0 keeps only dz = 15 (z
        // 955), and x = 8 keeps only dz = 13.
        int hz = 940, wy = 112, r = (int) Math.ceil(7.6);
        BlockState barrier = Blocks.BARRIER.defaultBlockState();
        for (int x = -r; x <= r; x++) for (int y = wy - r; y <= wy + r; y++) {
            if (Math.hypot(x, y - wy) > 7.6) continue;
            for (int dz = 10; dz <= 16; dz++) {
                double d = Math.sqrt(x * x + dz * dz);
                if (d <= 14.5 || d > 15.5) continue;
                BlockPos at = new BlockPos(x, y, hz + dz);
                BlockState now = level().getBlockState(at);
                // Shutting never replaces an existing block, and opening removes only barriers.
                if (shut && now.isAir()) level().setBlock(at, barrier, Block.UPDATE_CLIENTS);
                else if (!shut && now.is(Blocks.BARRIER))
                    level().setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /** End the hold so the rift closes on the next tick. */
    public void release() {
        this.holdUntil = 0;
    }

    /** Whether the rift is at its open, holding stage. */
    public boolean riftOpen() {
        return active() == HOLD_AT;
    }

    /** Whether a point lies in the rift volume around the window. */
    public static boolean inRift(Vec3 p) {
        Vec3 w = window();
        // The rift is a slab from z - 0.9 to z + 2.5 around the window, with the same 7.6 radius
        // as the barrier disc.
        return p.z >= w.z - 0.9 && p.z <= w.z + 2.5
                && Math.hypot(p.x - w.x, p.y - w.y) <= 7.6;
    }

    /**
     * Drop onto the ground when there are between one and five air blocks
     * below the gate.
     */
    private void settle() {
        BlockPos p = blockPosition();
        BlockPos below = p.below();
        int drop = 0;
        // At most 6 air blocks are counted. A count of 6 leaves the gate floating, and 0 means it
        // already stands on something. Example: at y 109 with air at 108 and 107 and stone at 106,
        // drop = 2 and the gate moves to y 107.
        while (drop < 6 && level().getBlockState(below).isAir()) { below = below.below(); drop++; }
        if (drop > 0 && drop < 6) setPos(getX(), below.getY() + 1, getZ());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The gate starts idle.
        builder.define(ACTIVE, -1);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public boolean hurt(DamageSource source, float amount) { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public void kill() {} // the gate cannot be killed

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Distance is squared, so the gate renders up to 192 blocks away.
        return distance < 192.0 * 192.0;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // Covers the gate and its effects reaching far along +Z.
        return new AABB(getX() - 12, getY() - 6, getZ() - 4, getX() + 12, getY() + 40, getZ() + 220);
    }
}
