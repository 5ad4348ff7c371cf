package com.melravex.knowhere;

import com.melravex.container.ContainerEntity;
import com.melravex.container.ContainerItem;
import com.melravex.container.ContainerKind;
import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Collector's machine. A player loads it with a container only the Collector can open; once
 * the Collector is paid, its jaws close on the container and break it open over time, the freed
 * stone spins in the frame for a moment and is then handed out, and the machine stands empty again.
 */
public class CollectorMachineEntity extends Entity {

    public enum State {
        /** Nothing in the jaws. */
        EMPTY,
        /** A container waits in the jaws for the Collector's deal. */
        LOADED,
        /** The jaws are breaking the container open. */
        OPENING,
        /** The freed stone spins in the frame. */
        OPEN
    }

    /** How long the jaws take to break a container open. */
    public static final int OPEN_TICKS = 200;
    /** How long the freed stone spins before it is handed out. */
    public static final int SHOW_TICKS = 60;

    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(CollectorMachineEntity.class, EntityDataSerializers.INT);
    /** The loaded container's kind ordinal, -1 when empty. */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(CollectorMachineEntity.class, EntityDataSerializers.INT);
    /** Ticks spent in the current state. */
    private static final EntityDataAccessor<Integer> TICKS =
            SynchedEntityData.defineId(CollectorMachineEntity.class, EntityDataSerializers.INT);

    public CollectorMachineEntity(EntityType<? extends CollectorMachineEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public State state() {
        State[] all = State.values();
        int i = entityData.get(STATE);
        return i >= 0 && i < all.length ? all[i] : State.EMPTY;
    }

    /** The loaded container's kind; null while empty. */
    public ContainerKind kind() {
        int k = entityData.get(KIND);
        return k < 0 || state() == State.EMPTY ? null : ContainerKind.byOrdinal(k);
    }

    /** Below 0 before the opening starts, 0..1 while opening, 1 once open. */
    public float progress(float partial) {
        return switch (state()) {
            case OPENING -> Math.min(1.0F, (entityData.get(TICKS) + partial) / OPEN_TICKS);
            case OPEN -> 1.0F;
            default -> -1.0F;
        };
    }

    private void set(State state) {
        entityData.set(STATE, state.ordinal());
        entityData.set(TICKS, 0);
    }

    /** The Collector's deal is done: a loaded machine starts opening its container. */
    public void start() {
        if (state() != State.LOADED) return;
        set(State.OPENING);
        sound(SoundEvents.PISTON_EXTEND, 1.5F, 0.5F);
        sound(SoundEvents.BEACON_ACTIVATE, 1.5F, 0.7F);
    }

    /** A player loads an empty machine with a container that only the Collector can open. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (state() != State.EMPTY || !(held.getItem() instanceof ContainerItem item)
                || !ContainerEntity.collectorOnly(item.kind())) {
            return InteractionResult.PASS;
        }
        if (level().isClientSide) return InteractionResult.SUCCESS;
        entityData.set(KIND, item.kind().ordinal());
        set(State.LOADED);
        if (!player.getAbilities().instabuild) held.shrink(1);
        // The container now lies in the machine, and the registry is told where.
        ArtifactRegistry.get((ServerLevel) level()).lying(ContainerEntity.key(item.kind()),
                level().dimension(), blockPosition());
        sound(SoundEvents.IRON_DOOR_CLOSE, 1.2F, 0.6F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        ServerLevel level = (ServerLevel) level();
        State state = state();
        if (state != State.OPENING && state != State.OPEN) return;
        int t = entityData.get(TICKS) + 1;
        entityData.set(TICKS, t);
        ContainerKind kind = kind();
        if (state == State.OPENING) {
            if (t % 20 == 0) sound(SoundEvents.GRINDSTONE_USE, 1.5F, 0.4F + t / (float) OPEN_TICKS);
            if (t >= OPEN_TICKS) {
                // The container is gone; as when a container bursts, the registry records it.
                ArtifactRegistry.get(level).destroyed(ContainerEntity.key(kind));
                Vec3 c = position().add(0.0, 1.0, 0.0);
                level.sendParticles(ParticleTypes.FLASH, c.x, c.y, c.z, 1, 0, 0, 0, 0);
                sound(SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 1.4F);
                set(State.OPEN);
            }
        } else if (t >= SHOW_TICKS) {
            handOut(level, kind);
            entityData.set(KIND, -1);
            set(State.EMPTY);
        }
    }

    /** The stone pops out of the frame toward the front of the machine. */
    private void handOut(ServerLevel level, ContainerKind kind) {
        HeavyItemEntity gem = HeavyItemEntity.dropNear(level, position().add(0.0, 1.0, 0.0),
                new ItemStack(kind.gemItem()));
        gem.setDeltaMovement(0.0, 0.25, -0.15);
        // As from a burst container: it cannot be picked up for 20 ticks.
        gem.setPickUpDelay(20);
        sound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.5F, 1.0F);
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY() + 1.0, getZ(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STATE, 0);
        builder.define(KIND, -1);
        builder.define(TICKS, 0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        entityData.set(STATE, tag.getInt("State"));
        entityData.set(KIND, tag.contains("Kind") ? tag.getInt("Kind") : -1);
        entityData.set(TICKS, tag.getInt("Ticks"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("State", entityData.get(STATE));
        tag.putInt("Kind", entityData.get(KIND));
        tag.putInt("Ticks", entityData.get(TICKS));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /** Pickable, so a player can click it to load it. */
    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** The machine cannot be killed. */
    @Override
    public void kill() {
    }
}
