package com.melravex.chambers;

import com.melravex.MelravexMod;
import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerKind;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The sealed chamber holding the aether container: once unsealed its runes flash,
 * the column rises with the container on top, and the room slams shut for good
 * once the container has been taken.
 */
public class ChamberEntity extends Entity {

    /** How long the runes flash before the column opens. */
    public static final int FLASH_TICKS = 60;

    /** How long the column takes to rise. */
    public static final int OPEN_TICKS = 80;

    /** How long the column takes to close. */
    public static final int CLOSE_TICKS = 6;

    public static final int LOWER = 3;
    public static final float RISE = 7.0F;

    public enum State {
        /** Sealed: the runes are relit now and then. */
        SEALED,
        /** The runes are flashing before the column opens. */
        FLASHING,
        /** The column is rising. */
        OPENING,
        /** Risen, lit, the prize standing on it. */
        OPEN,
        /** The column is closing again. */
        CLOSING,
        /** Closed for good. */
        DARK
    }

    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.defineId(ChamberEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TICKS = SynchedEntityData.defineId(ChamberEntity.class, EntityDataSerializers.INT);

    public ChamberEntity(EntityType<? extends ChamberEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public static ChamberEntity create(Level level) {
        ChamberEntity e = new ChamberEntity(ModEntities.CHAMBER.get(), level);
        // setRunes and setColumn use absolute block positions around x = 0, z = 0. The chamber
        // must therefore stand at the origin, with its base at y = 66.
        e.moveTo(0.0, 66.0, 0.0, 0.0F, 0.0F);
        return e;
    }

    public State state() {
        State[] all = State.values();
        int i = entityData.get(STATE);
        // A stored ordinal that is out of range falls back to SEALED instead of throwing.
        return i >= 0 && i < all.length ? all[i] : State.SEALED;
    }

    public int ticks() {
        return entityData.get(TICKS);
    }

    /**
     * Every state change zeroes TICKS, so each threshold counts from entry into the current state.
     */
    private void set(State state) {
        entityData.set(STATE, state.ordinal());
        entityData.set(TICKS, 0);
    }

    /** 0 while sealed, rising to 1: how far the column has risen, for the client to draw. */
    public float openness(float partialTick) {
        float t = ticks() + partialTick;
        return switch (state()) {
            // The rise is eased with smoothstep. For example, at t = 20, 20/80 = 0.25 gives
            // 0.15625, and at t = 40 it gives 0.5. Closing below is linear over 6 ticks.
            case OPENING -> smooth(Math.min(1.0F, t / OPEN_TICKS));
            case OPEN -> 1.0F;
            case CLOSING -> 1.0F - Math.min(1.0F, t / CLOSE_TICKS);
            default -> 0.0F;
        };
    }

    private static float smooth(float t) {
        // Smoothstep easing.
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Whether this level is the chambers dimension and still has a chamber that is
     * sealed or flashing.
     */
    public static boolean holdsBifrost(Level level) {
        if (!level.dimension().location().equals(MelravexMod.id("chambers"))) {
            return false;
        }
        // Searches a 96 by 96 area centered on the origin, from y = 0 to 128.
        return !level.getEntitiesOfClass(ChamberEntity.class,
                new AABB(-48, 0, -48, 48, 128, 48),
                c -> c.state() == State.SEALED || c.state() == State.FLASHING).isEmpty();
    }

    /** Starts the flashing sequence if the chamber is still sealed. */
    public void unseal() {
        if (state() == State.SEALED) {
            set(State.FLASHING);
            // Calls in any other state do nothing, so a repeated unseal cannot restart the
            // sequence.
            sound(SoundEvents.WITHER_SPAWN, 1.0F, 0.6F);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        ServerLevel level = (ServerLevel) level();
        // The counter is bumped before the switch, so the first tick in a state sees t = 1.
        int t = ticks() + 1;
        entityData.set(TICKS, t);

        switch (state()) {
            case SEALED -> {
                // Relight the runes now and then.
                if (t % 200 == 0) {
                    setRunes(level, true);
                }
            }
            case FLASHING -> {
                if (t % 4 == 0) {
                    // The runes toggle every 4 ticks. At t = 4 they go out, at t = 8 they relight,
                    // and so on. Pitch climbs from about 0.53 to 1.0 at t = 60.
                    setRunes(level, (t / 4) % 2 == 0);
                    sound(SoundEvents.RESPAWN_ANCHOR_CHARGE, 1.2F, 0.5F + t / 120.0F);
                }
                if (t >= FLASH_TICKS) {
                    // The runes are left lit, and the column above the stump is cleared to air
                    // before the rise begins.
                    setRunes(level, true);
                    setColumn(level, false);
                    sound(SoundEvents.PISTON_EXTEND, 2.0F, 0.3F);
                    set(State.OPENING);
                }
            }
            case OPENING -> {
                if (t % 10 == 0) {
                    sound(SoundEvents.GRINDSTONE_USE, 2.0F, 0.3F);
                }
                if (t >= OPEN_TICKS) {
                    sound(SoundEvents.ANVIL_LAND, 1.5F, 0.4F);
                    Vec3 at = position().add(0.0, 3.8, 0.0);
                    level.addFreshEntity(ContainerEntity.spawn(level, ContainerKind.AETHER, at, true));
                    ArtifactRegistry.get(level).lying("aether",
                            level.dimension(), BlockPos.containing(at));
                    set(State.OPEN);
                }
            }
            case OPEN -> {
                // Slam shut once the aether container is gone; checked every ten ticks.
                if (t > 20 && t % 10 == 0) {
                    boolean holding = !level.getEntitiesOfClass(ContainerEntity.class,
                            new AABB(blockPosition()).inflate(4.0, 8.0, 4.0),
                            c -> c.kind() == ContainerKind.AETHER).isEmpty();
                    if (!holding) {
                        slam(level);
                    }
                }
            }
            case CLOSING -> {
                // After 6 ticks the column is refilled with barriers. DARK has no way out, so the
                // chamber stays shut.
                if (t >= CLOSE_TICKS) {
                    setColumn(level, true);
                    set(State.DARK);
                }
            }
            case DARK -> { }
        }
    }

    private void slam(ServerLevel level) {
        set(State.CLOSING);
        setRunes(level, false);
        sound(SoundEvents.ANVIL_LAND, 3.0F, 0.3F);
        sound(SoundEvents.GENERIC_EXPLODE.value(), 1.5F, 0.5F);

        // Darken every player within 40 blocks.
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                getBoundingBox().inflate(40.0))) {
            // Darkness lasts 160 ticks (8 seconds) at level 0, with no ambient flag and no
            // particles.
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0, false, false));
        }
    }

    private void setRunes(ServerLevel level, boolean lit) {
        // r = 9, so a 19 by 19 grid (361 positions) at y = 65 is scanned. Only rune stones whose
        // LIT value differs are rewritten, and flag 3 updates neighbours and clients.
        int r = (int) Math.ceil(8.5);
        var pos = new BlockPos.MutableBlockPos();
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                var state = level.getBlockState(pos.set(x, 65, z));
                if (state.is(ModBlocks.RUNE_STONE.get()) && state.getValue(RuneBlock.LIT) != lit) {
                    level.setBlock(pos, state.setValue(RuneBlock.LIT, lit), 3);
                }
            }
        }
    }

    private void setColumn(ServerLevel level, boolean solid) {
        // Barriers fill the column while it is closed, air while it is open.
        BlockState state = solid ? Blocks.BARRIER.defaultBlockState()
                : Blocks.AIR.defaultBlockState();
        // A 4 by 4 column spans x and z from -2 to 1, centered on the origin, and y from 66 to 77
        // (12 rows). Rows 66 to 68 stay barrier, and only rows 69 to 77 switch.
        for (int x = -2; x <= 1; x++) {
            for (int z = -2; z <= 1; z++) {
                for (int y = 66; y <= 77; y++) {
                    // The bottom three rows always stay solid.
                    boolean stump = y < 69;
                    level.setBlock(new BlockPos(x, y, z),
                            stump ? Blocks.BARRIER.defaultBlockState() : state, 3);
                }
            }
        }
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        // Sounds play 5 blocks above the entity, near the middle of the column.
        level().playSound(null, getX(), getY() + 5.0, getZ(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STATE, 0);
        builder.define(TICKS, 0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // The raw state value is stored here, and state() maps out-of-range values to SEALED.
        entityData.set(STATE, tag.getInt("State"));
        entityData.set(TICKS, tag.getInt("Ticks"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("State", entityData.get(STATE));
        tag.putInt("Ticks", entityData.get(TICKS));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    /**
     * The override leaves kill without effect, so a kill request does not remove the chamber.
     */
    @Override
    public void kill() {
        // Cannot be killed.
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 96.0 * 96.0;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // The culling box reaches 6 blocks along x, 4 along z, and 14 up, so the risen column is
        // not culled while the entity's own small box is off screen.
        return new AABB(
                getX() - 6.0, getY() - 1.0, getZ() - 4.0,
                getX() + 6.0, getY() + 14.0, getZ() + 4.0);
    }
}
