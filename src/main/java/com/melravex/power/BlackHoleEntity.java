/*
 * Runs a caster-held singularity entity. On the server, its synced growth rises over GROW_TICKS
 * while keepAlive calls keep arriving. Each tick the growth is smoothstepped and multiplied by the
 * scale, then fed into pull, which drags and damages entities, and into eatBlocks, which clears
 * blocks outward from the centre using a precomputed sorted offset list. steer moves it and resets
 * the block cursor whenever its block changes. When holds stop for more than three ticks, or no
 * owner was set, it collapses, shrinking to zero over COLLAPSE_TICKS before being discarded;
 * clients only read the synced values to spawn disc particles.
 */
package com.melravex.power;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A gravity singularity. While its caster keeps holding it, it grows, pulls
 * nearby entities in, hurts whatever touches its core and eats the blocks
 * around it; once released it collapses and disappears.
 */
public class BlackHoleEntity extends Entity {

    /** Radius of the hollow core, in blocks. */
    public static final float CORE = 1.15f;

    /**
     * Block-eating radius at size 1; eatBlocks multiplies it by the eased, scaled size, so at the
     * largest scale of 2 it reaches 9 blocks.
     */
    public static final float EAT_RADIUS = 4.5f;

    /** Base reach of the pull, in blocks. */
    public static final float PULL_RADIUS = 18f;
    /**
     * At 1/20 growth per tick, SIZE reaches 1 after 20 server ticks.
     */
    private static final int GROW_TICKS = 20;
    /**
     * Collapse length in ticks: SIZE is recomputed as 1 - age/16, e.g. 0.75 after 4 ticks, and the
     * entity is removed on the 16th.
     */
    private static final int COLLAPSE_TICKS = 16;
    /**
     * Cap on blocks removed per tick; eatBlocks also stops after eight times this many offsets
     * checked (400), eaten or not.
     */
    private static final int BLOCKS_PER_TICK = 50;
    /**
     * Growth from 0 to 1, synced so clients can size the particle disc; the scale is kept
     * separately.
     */
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.defineId(BlackHoleEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Multiplier from setScale, clamped to 0.05..2, applied on top of growth wherever size
     * matters.
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.defineId(BlackHoleEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Synced so both sides see the collapse; collapse() sets it and nothing clears it.
     */
    private static final EntityDataAccessor<Boolean> COLLAPSING =
            SynchedEntityData.defineId(BlackHoleEntity.class, EntityDataSerializers.BOOLEAN);

    /** Offsets inside the eat sphere, nearest first. */
    private static final List<BlockPos> OFFSETS = new ArrayList<>();

    static {
        // r is 9: the sphere is built at twice EAT_RADIUS so the list still covers the eat radius
        // when the scale reaches its maximum of 2.
        int r = (int) Math.ceil(EAT_RADIUS * 2);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    // Compares the squared length to 81, i.e. 9 squared, avoiding a square root.
                    if (x * x + y * y + z * z <= (EAT_RADIUS * EAT_RADIUS * 4)) {
                        OFFSETS.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        // Sorting by squared distance lets eatBlocks stop at the first offset outside the current
        // radius, since every later one is at least as far.
        OFFSETS.sort(Comparator.comparingInt(p -> p.getX() * p.getX() + p.getY() * p.getY() + p.getZ() * p.getZ()));
    }

    /**
     * UUID of the caster; pull skips this entity and uses it to look up the damage cause. Null
     * until setup, which makes tick collapse it.
     */
    private UUID owner;
    /**
     * tickCount of the latest setup or keepAlive; tick collapses once more than 3 ticks pass
     * without a refresh.
     */
    private int lastHeld;
    /**
     * Ticks spent collapsing, counted only on the server.
     */
    private int collapseAge;
    /**
     * Position in OFFSETS that eatBlocks resumes from; offsets are relative to the block position,
     * so steer resets it when that changes.
     */
    private int eatIndex;
    /**
     * Multiplies the 40 damage dealt at the core, e.g. 0.5 gives 20 per tick.
     */
    private float damageScale = 1f;

    /**
     * Passes through blocks and has no gravity, so it stays wherever steer puts it.
     */
    public BlackHoleEntity(EntityType<? extends BlackHoleEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    /**
     * Must be called before the first tick: without an owner the server collapses it at once.
     * Seeding lastHeld starts the hold window now.
     */
    public void setup(Player caster, float damageScale) {
        this.owner = caster.getUUID();
        this.damageScale = damageScale;
        this.lastHeld = tickCount;
    }

    /** Refresh the caster's hold on the ability. */
    public void keepAlive() {
        // Must be called at least every 3 ticks, or tick starts the collapse.
        lastHeld = tickCount;
    }

    /**
     * Moves it towards the target, a fifth of the way each call and at most
     * 1.5 blocks.
     */
    public void steer(Vec3 target) {
        if (collapsing()) {
            return;
        }
        // Covers 20% of the gap: a target 5 blocks away moves it 1 block.
        Vec3 d = target.subtract(position()).scale(0.2);
        // A target 10 blocks away would give 2 blocks, so the step is cut to 1.5 along the same
        // direction.
        if (d.length() > 1.5) {
            d = d.normalize().scale(1.5);
        }

        BlockPos before = blockPosition();
        setPos(position().add(d));
        // The cursor restarts at the nearest offsets around the new centre block.
        if (!blockPosition().equals(before)) {
            eatIndex = 0;
        }
    }

    /** Starts the collapse, once. */
    public void collapse() {
        // Checks the synced flag, so every call after the first does nothing; a null player plays
        // the sound to everyone in range.
        if (!entityData.get(COLLAPSING)) {
            entityData.set(COLLAPSING, true);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1f, 0.6f);
        }
    }

    /** 0..1, how far into opening up it is. */
    public float growth() {
        return entityData.get(SIZE);
    }

    /** Current size, including the scale. */
    public float size(float partialTick) {
        // Uses raw growth, not the smoothstep curve that tick applies.
        return entityData.get(SIZE) * scale();
    }

    public void setScale(float scale) {
        // Clamped, e.g. 3 becomes 2 and 0 becomes 0.05, which keeps the eat radius within the
        // 9-block OFFSETS sphere.
        entityData.set(SCALE, Math.max(0.05f, Math.min(2f, scale)));
    }

    public float scale() {
        return entityData.get(SCALE);
    }

    public boolean collapsing() {
        return entityData.get(COLLAPSING);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        b.define(SIZE, 0f);
        b.define(COLLAPSING, false);
        b.define(SCALE, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        float size = entityData.get(SIZE);
        Vec3 c = position();

        // Clients only draw: size, collapse and all world changes come from the server through the
        // synced data.
        if (level().isClientSide) {
            clientEffects(size * scale());
            return;
        }

        ServerLevel level = (ServerLevel) level();

        if (collapsing()) {
            collapseAge++;
            // Recomputed from collapseAge rather than from the previous size, so it drops from
            // near 1 whatever growth had been reached.
            size = Math.max(0f, 1f - collapseAge / (float) COLLAPSE_TICKS);
            entityData.set(SIZE, size);
            // At age 16 SIZE is 0; an explosion particle marks the end before removal.
            if (collapseAge >= COLLAPSE_TICKS) {
                level.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y, c.z, 1, 0, 0, 0, 0);
                discard();
            }
            return;
        }

        // The caster stopped holding it: collapse.
        if (tickCount - lastHeld > 3 || owner == null) {
            // Returning here means this tick does no pulling or eating.
            collapse();
            return;
        }

        // Adds 0.05 a tick, capped at 1.
        size = Math.min(1f, size + 1f / GROW_TICKS);
        entityData.set(SIZE, size);

        // Smoothstep of the growth, then scaled.
        float eased = size * size * (3 - 2 * size) * scale();

        // Once every 40 ticks, starting at tick 1, plays two low-pitched ambient sounds.
        if (tickCount % 40 == 1) {
            level.playSound(null, c.x, c.y, c.z, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 2f, 0.5f);
            level.playSound(null, c.x, c.y, c.z, SoundEvents.PORTAL_AMBIENT, SoundSource.PLAYERS, 0.8f, 0.4f);
        }

        // eased at growth 0.5 is 0.5 times the scale; at 0.25 it is about 0.156, so pulling and
        // eating start gently.
        pull(level, c, eased);
        eatBlocks(level, eased);
    }

    /** Drag everything within reach towards the core, and shred whatever touches it. */
    private void pull(ServerLevel level, Vec3 c, float size) {
        // Reach grows with size, at half the rate past full size.
        double reach = size <= 1f ? PULL_RADIUS * size : PULL_RADIUS * (1f + (size - 1f) * 0.5f);
        // Example: size 0.5 gives reach 9; size 2 gives 18 × 1.5 = 27. The box is a cube, so its
        // corners are dropped by the distance check below.
        AABB box = new AABB(c, c).inflate(reach);
        // Built on the first core contact only, then shared by every victim this tick.
        DamageSource src = null;

        for (Entity e : level.getEntities(this, box,
                ent -> !(ent instanceof BlackHoleEntity) && !ent.isSpectator())) {
            // The caster and creative-mode players are neither pulled nor hurt.
            if (e.getUUID().equals(owner)) {
                continue;
            }
            if (e instanceof Player p && p.isCreative()) {
                continue;
            }

            // Measures from the middle of the entity's height, so tall mobs are pulled by their
            // body and not by their feet.
            Vec3 centre = e.position().add(0, e.getBbHeight() / 2, 0);
            Vec3 to = c.subtract(centre);
            double d = to.length();
            // Skips entities in the box corners beyond reach, and ones at the exact centre, where
            // normalizing the direction would fail.
            if (d > reach || d < 0.0001) {
                continue;
            }

            // Core contact is the core radius scaled by size, plus half the entity's width, plus
            // 0.3; at size 1 with width 0.6 that is 1.75 blocks.
            if (d <= CORE * size + e.getBbWidth() / 2 + 0.3) {
                if (e instanceof LivingEntity le) {
                    if (src == null) {
                        Entity cause = level.getPlayerByUUID(owner);
                        src = ModDamage.source(level, ModDamage.BLACK_HOLE, this, cause);
                    }
                    // Clearing the invulnerability window lets the hit land every tick instead of
                    // being skipped after the first.
                    le.invulnerableTime = 0;
                    le.hurt(src, 40f * damageScale);
                } else {
                    // Non-living entities such as dropped items are removed outright.
                    e.discard();
                }
                continue;
            }

            // Stronger near the core: at size 1 it is 0.51 at d = 1 and 0.15 at d = 9.
            double strength = (0.06 + 0.9 / (d + 1.0)) * size;
            // A horizontal perpendicular to the inward direction at 35% of the pull, so things
            // spiral in rather than fall straight.
            Vec3 tangent = new Vec3(-to.z, 0, to.x).normalize().scale(strength * 0.35);
            // Keeps 90% of the current motion, damping old velocity so the pull dominates.
            e.setDeltaMovement(e.getDeltaMovement().scale(0.9).add(to.normalize().scale(strength)).add(tangent));
            // Flags the velocity change so it is sent to the client, which would otherwise keep
            // moving players by its own prediction.
            e.hurtMarked = true;
            // Clears built-up fall distance so being dragged does not cause fall damage on
            // landing.
            e.resetFallDistance();
        }
    }

    /**
     * Removes breakable blocks within the eat radius, nearest first, up to
     * BLOCKS_PER_TICK a tick. The cursor carries over between ticks.
     */
    private void eatBlocks(ServerLevel level, float size) {
        BlockPos centre = blockPosition();
        // Example: eased size 1 gives 4.5, so any offset with squared distance over 20.25 ends the
        // pass.
        float radius = EAT_RADIUS * size;
        int eaten = 0;
        int checked = 0;

        // Stops after 50 removals or 400 offsets checked, whichever comes first, which bounds the
        // work per tick.
        while (checked < BLOCKS_PER_TICK * 8 && eaten < BLOCKS_PER_TICK) {
            if (eatIndex >= OFFSETS.size()) {
                // Swept them all: start over only every 10 ticks.
                if (tickCount % 10 != 0) {
                    return;
                }
                // Between restarts the sweep idles, so a full pass repeats at most every 10 ticks.
                eatIndex = 0;
            }
            BlockPos off = OFFSETS.get(eatIndex);
            // Because OFFSETS is sorted, the first offset outside the radius ends the sweep; the
            // cursor rewinds only on multiples of 10 ticks, so nearby blocks are rechecked at that
            // pace as the radius grows.
            if (off.distSqr(BlockPos.ZERO) > radius * radius) {
                if (tickCount % 10 == 0) {
                    eatIndex = 0;
                }
                return;
            }
            eatIndex++;
            checked++;

            BlockPos pos = centre.offset(off);
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || state.getDestroySpeed(level, pos) < 0) {
                continue; // air or unbreakable: it stays
            }
            // Flag 3 notifies neighbours and sends the change to clients; no items drop.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            eaten++;

            // One in four removed blocks gets a particle; a count of 0 makes the offset a
            // direction, so the particle flies toward the centre at speed 1.
            if (level.random.nextInt(4) == 0) {
                Vec3 p = Vec3.atCenterOf(pos);
                Vec3 in = position().subtract(p).normalize().scale(0.6);
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                        p.x, p.y, p.z, 0, in.x, in.y, in.z, 1.0);
            }
        }
    }

    // --- client-side look: an accretion disc spinning about the core -----------

    private static final Vector3f EMBER = new Vector3f(1.0f, 0.55f, 0.15f);

    /**
     * Called each client tick with growth times scale; skipped below 0.05, so a fresh or dying
     * hole shows nothing.
     */
    private void clientEffects(float size) {
        if (size <= 0.05f) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            // A random angle over a full turn in radians.
            float a = random.nextFloat() * 6.2831855f;
            // A ring from 2 to 6 blocks out at size 1, kept thin in height at ±0.4 × size.
            float r = (2.0f + random.nextFloat() * 4.0f) * size;
            double x = getX() + Mth.cos(a) * r;
            double z = getZ() + Mth.sin(a) * r;
            double y = getY() + (random.nextFloat() - 0.5f) * 0.8f * size;
            // Falling inward and being flung around - the disc, from the outside.
            Vec3 in = new Vec3(getX() - x, getY() - y, getZ() - z).scale(0.08);
            // A tangent in the horizontal plane, so particles orbit as they fall in; the first of
            // the four is smoke and the rest are ember dust.
            Vec3 swirl = new Vec3(-(z - getZ()), 0, x - getX()).normalize().scale(0.18 * size);
            level().addParticle(i == 0 ? ParticleTypes.LARGE_SMOKE : new DustParticleOptions(EMBER, 1f),
                    x, y, z, in.x + swirl.x, in.y, in.z + swirl.z);
        }
    }

    @Override
    public boolean shouldBeSaved() {
        // Together with readAdditionalSaveData discarding it, no black hole outlives an unload or
        // a restart.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // Visible out to 256 blocks.
        return d < 256 * 256;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Nothing can damage it.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
