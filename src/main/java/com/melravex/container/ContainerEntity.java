/*
 * Stands in the world for one of the four emblem items, either replacing a dropped item entity
 * through replacing() or created directly through spawn(). While resting (OPEN is -1) it falls
 * with a damped bounce, or hovers if it is the Eye, and plays idle sounds. Every 100 ticks the
 * server reports where it lies to ArtifactRegistry. Once open() sets OPEN to 0, the server
 * advances that counter each tick and raises the entity by lift() above restY. At openTicks it
 * calls burst(), which reports the destruction, spawns a gem and discards the entity. Clients read
 * KIND, OPEN and EYE_STATE from synced data only to draw particles.
 */
package com.melravex.container;

import com.melravex.eye.EyeItem;
import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModEntities;
import com.melravex.world.ArtifactRegistry;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The four emblem containers, as resting entities.
 */
public class ContainerEntity extends Entity
{
    /**
     * Holds the ContainerKind ordinal, which kind() turns back into a kind through byOrdinal; it
     * defaults to 0 until replacing(), spawn() or a loaded save sets it.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(ContainerEntity.class, EntityDataSerializers.INT);
    /** -1 while resting; counts up once opening begins. */
    private static final EntityDataAccessor<Integer> OPEN =
            SynchedEntityData.defineId(ContainerEntity.class, EntityDataSerializers.INT);
    /** State of the Eye, synced to clients; only state 2 is kept, anything else reads as 0. */
    private static final EntityDataAccessor<Integer> EYE_STATE =
            SynchedEntityData.defineId(ContainerEntity.class, EntityDataSerializers.INT);

    /** The stack handed back when the container is picked up. */
    private ItemStack stack = ItemStack.EMPTY;
    /** Where it rested before it rose. */
    private double restY;
    /** Whether it replaced a dropped item entity. */
    private boolean claimed;
    /** Whether it was on the ground last tick, so that landing can be heard. */
    private boolean wasOnGround = true;

    /**
     * Leaves the synced defaults from defineSynchedData and an empty stack until a caller or
     * readAdditionalSaveData fills them in.
     */
    public ContainerEntity(EntityType<? extends ContainerEntity> type, Level level)
    {
        super(type, level);
    }

    /**
     * Builds a container in place of a dropped item entity; null if the original
     * already is a container.
     */
    public static Entity replacing(Level level, Entity original, ItemStack stack, ContainerKind kind)
    {
        // Keeps a container from being wrapped in another container.
        if (original instanceof ContainerEntity) return null;
        ContainerEntity e = new ContainerEntity(ModEntities.CONTAINER.get(), level);
        // KIND is set before syncEye() because syncEye() reads kind() and does nothing unless the
        // kind is EYE.
        e.entityData.set(KIND, kind.ordinal());
        // syncEye() may rewrite the Eye's state on this copy, and the caller's stack is left as it
        // was.
        e.stack = stack.copy();
        e.claimed = true;
        e.syncEye();
        // Takes over the item entity's position and yaw with pitch reset to 0, and on the next
        // line its momentum, so the drop continues without a jump.
        e.moveTo(original.getX(), original.getY(), original.getZ(), original.getYRot(), 0.0f);
        e.setDeltaMovement(original.getDeltaMovement());
        return e;
    }

    /**
     * claimed stays false, so idle() never runs for containers made here; the entity is returned
     * without being added to the level.
     */
    public static ContainerEntity spawn(Level level, ContainerKind kind, Vec3 at, boolean floating)
    {
        ContainerEntity e = new ContainerEntity(ModEntities.CONTAINER.get(), level);
        e.entityData.set(KIND, kind.ordinal());
        e.stack = new ItemStack(kind.item());
        e.moveTo(at.x, at.y, at.z, 0f, 0f);
        e.setNoGravity(floating);
        return e;
    }

    /** Copies the Eye's state from its stack into the synced data; state 1 on the stack is reset to 0. */
    private void syncEye()
    {
        if (kind() != ContainerKind.EYE) return;
        // An empty stack reads as state 0 without asking EyeItem.
        int st = stack.isEmpty() ? 0 : EyeItem.state(stack);
        // For example, state 2 on the stack syncs as 2, while state 1 or 3 syncs as 0.
        entityData.set(EYE_STATE, st == 2 ? st : 0);
        if (!stack.isEmpty() && st == 1) EyeItem.setState(stack, 0);
        setNoGravity(true); // the Eye hovers
    }

    public int eyeState() { return entityData.get(EYE_STATE); }

    /** The key by which this container is known everywhere else. */
    public static String key(ContainerKind kind) { return kind.name().toLowerCase(Locale.ROOT); }

    public ContainerKind kind() { return ContainerKind.byOrdinal(entityData.get(KIND)); }
    public int openAge() { return entityData.get(OPEN); }
    /** 0..1, or -1 while it rests. */
    public float progress(float partialTick)
    {
        int age = openAge();
        // With openTicks 100, age 50 and partialTick 0.5 this gives 0.505; from age 100 on it
        // stays clamped at 1.
        return age < 0 ? -1f : Math.min(1f, (age + partialTick) / kind().openTicks());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        builder.define(KIND, 0);
        // -1 marks a resting container, and every "age < 0" test in tick() relies on it.
        builder.define(OPEN, -1);
        builder.define(EYE_STATE, 0);
    }

    @Override
    public void tick()
    {
        super.tick();
        int age = openAge();
        // Only containers that replaced a dropped item make landing and ambient sounds, and only
        // on the server.
        if (age < 0 && claimed && !level().isClientSide) idle();
        if (age < 0 && kind() == ContainerKind.TESSERACT && isNoGravity()) hum();
        // Reports the container's block position and dimension once every 100 ticks of its own
        // age.
        if (age < 0 && !level().isClientSide && ((tickCount % 100) == 0))
            ArtifactRegistry.get((ServerLevel) level()).lying(key(kind()), level().dimension(), blockPosition());
        // The Eye skips the falling physics below, because hover() moves it itself.
        if (age < 0 && kind() == ContainerKind.EYE) { hover(); return; }
        // Worked example: vertical speed -0.3 becomes -0.294 after drag, and on landing it flips
        // to +0.147, so each bounce keeps half the speed.
        if (age < 0)
        {
            // falls like an item, with a damped bounce on landing
            if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().multiply(0.6, 0.98, 0.6));
            if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.5, -0.5, 0.5));
            return;
        }

        // opening:
        setDeltaMovement(Vec3.ZERO);
        // With physics off, the setPos() lift is not blocked by blocks above;
        // readAdditionalSaveData turns it back on.
        noPhysics = true;
        float t = Math.min(1.0f, (float) age / kind().openTicks());
        // Clients only draw, since the position and the OPEN counter come from the server.
        if (level().isClientSide) { clientEffects(age, t); return; }

        // The height is always measured from restY, which open() recorded, so the rise does not
        // add up from tick to tick.
        setPos(getX(), restY + lift(kind(), t), getZ());
        // The only place the counter advances; the synced value drives progress() and the client
        // effects.
        entityData.set(OPEN, age + 1);

        // For example, with openTicks 100 the activation sound plays once, at age 60.
        if (age == (kind().openTicks() * 3) / 5)
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.5f, 0.6f);
        // The pitch climbs from 0.6 to 1.6 as t goes from 0 to 1, so each ambient note every 20
        // ticks sounds higher.
        if ((age % 20) == 0)
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 1.2f, 0.6f + t);
        // burst() discards the entity, so this fires once.
        if (age >= kind().openTicks()) burst((ServerLevel) level());
    }

    /** Hovers a little above the first solid block below it, bobbing gently. */
    private void hover()
    {
        // look up to eight blocks down for ground
        double ground = getY() - 8.0;
        // The scan starts at the entity's own block and checks at most eight blocks; if none is
        // solid, ground stays eight below, the target sits 6.7 below, and the Eye sinks at the
        // clamped -0.08 per tick.
        BlockPos.MutableBlockPos p = blockPosition().mutable();
        for (int i = 0; i < 8; i++)
        {
            if (!level().getBlockState(p).getCollisionShape(level(), p).isEmpty())
            {
                // Uses the top of the collision shape, so a bottom slab at y 64 gives ground 64.5
                // and a target near 65.8, bobbing by plus or minus 0.08.
                ground = p.getY() + level().getBlockState(p).getCollisionShape(level(), p).max(Direction.Axis.Y);
                break;
            }
            p.move(0, -1, 0);
        }
        double want = ground + 1.3 + 0.08 * Math.sin(tickCount * 0.08);
        // damp horizontal drift and ease toward the wanted height
        Vec3 v = getDeltaMovement().multiply(0.8, 0.0, 0.8);
        // Closes 8% of the gap per tick, clamped to 0.06 up and 0.08 down; a gap of 2.0 gives
        // 0.16, clamped to 0.06.
        double dy = Math.max(-0.08, Math.min(0.06, (want - getY()) * 0.08));
        setDeltaMovement(v.x, dy, v.z);
        move(MoverType.SELF, getDeltaMovement());
        // Movement runs on both sides so the client tracks the bob between server updates;
        // particles are client only.
        if (!level().isClientSide) return;
        // no particles while the Eye is in state 2
        if (eyeState() != 2)
        {
            Vector3f green = new Vector3f(0.25f, 0.95f, 0.45f);
            double a = tickCount * 0.25;
            double cy = getY() + 0.5;
            // One dust mote orbits at radius 0.55, advancing 0.25 radians per tick, with a slower
            // vertical wobble.
            level().addParticle(new DustParticleOptions(green, 0.7f), getX() + Math.cos(a) * 0.55, cy + Math.sin(a * 0.7) * 0.2, getZ() + Math.sin(a) * 0.55, 0, 0.01, 0);
            if ((tickCount % 3) == 0) level().addParticle(new DustParticleOptions(green, 1.0f), getX() + rnd(0.5), cy + rnd(0.4), getZ() + rnd(0.5), 0, 0.02, 0);
            if ((tickCount % 9) == 0) level().addParticle(ParticleTypes.ENCHANT, getX() + rnd(0.6), cy + 0.4, getZ() + rnd(0.6), rnd(0.3), -0.2, rnd(0.3));
        }
    }

    /** Landing and ambient sounds for a container that replaced a dropped item. */
    private void idle()
    {
        // Sounds only on the tick of touchdown; wasOnGround starts true, so a container created on
        // the ground stays silent.
        if (onGround() && !wasOnGround)
            level().playSound(null, getX(), getY(), getZ(),
                    kind() == ContainerKind.TESSERACT ? SoundEvents.GLASS_STEP : SoundEvents.NETHERITE_BLOCK_PLACE,
                    SoundSource.BLOCKS, 1.0f, 0.6f);
        wasOnGround = onGround();
        // Offset 31 keeps the ambient sound off tick 0, where the location report happens.
        if ((tickCount % 100) != 31) return;
        switch (kind())
        {
            case TESSERACT -> level().playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.5f, 1.6f);
            case AETHER -> level().playSound(null, getX(), getY(), getZ(), SoundEvents.RESPAWN_ANCHOR_AMBIENT, SoundSource.BLOCKS, 0.7f, 0.6f);
            case ORB -> level().playSound(null, getX(), getY(), getZ(), SoundEvents.CONDUIT_AMBIENT, SoundSource.BLOCKS, 0.6f, 0.7f);
            // The Eye in state 2 stays silent, as its particles also do.
            case EYE -> { if (eyeState() != 2) level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7f, 1.4f); }
        }
    }

    /**
     * A floating Tesseract hums on the server and scatters blue dust in a wide
     * ring around it on the client.
     */
    private void hum()
    {
        // hum() is called on both sides from tick(); the server part plays sounds and returns
        // before the client-only particle loop.
        if (!level().isClientSide)
        {
            // Every 80 ticks, with a pitch chosen between 1.5 and 1.7.
            if ((tickCount % 80) == 0)
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.AMBIENT, 2.0f, 1.5f + random.nextFloat() * 0.2f);
            if ((tickCount % 140) == 37)
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.AMBIENT, 1.6f, 0.7f);
            return;
        }
        // only in air, not inside blocks
        for (int i = 0; i < 4; i++)
        {
            double a = random.nextDouble() * Math.PI * 2.0;
            // Points fall in a ring 10 to 19 blocks out and from 3 below to 21 above the entity,
            // four per tick.
            double r = 10.0 + random.nextDouble() * 9.0;
            double px = getX() + Math.cos(a) * r;
            double pz = getZ() + Math.sin(a) * r;
            double py = getY() - 3.0 + random.nextDouble() * 24.0;
            // Points inside non-air blocks are skipped, so the count per tick can drop below four.
            if (level().getBlockState(BlockPos.containing(px, py, pz)).isAir())
                level().addParticle(new DustParticleOptions(new Vector3f(0.35f, 0.65f, 1.0f), 1.2f), px, py, pz, 0, 0.01, 0);
        }
    }

    /** Rises through the first part of the opening, then waits out the rest in place. */
    public static double lift(ContainerKind kind, float t)
    {
        // The rise completes at t = 0.4, and smoothstep 3r² - 2r³ eases it in and out; at t = 0.2,
        // r = 0.5 gives 0.5, so an ORB stands 0.8 blocks up.
        float rise = Math.min(1f, t / 0.4f);
        rise = rise * rise * (3f - 2f * rise);
        return switch (kind)
        {
            case TESSERACT -> 1.4 * rise;
            case AETHER -> 1.2 * rise;
            case ORB -> 1.6 * rise;
            case EYE -> 1.3 * rise;
        };
    }

    private void open()
    {
        // A container that is already opening cannot restart.
        if (openAge() >= 0) return;
        // restY is not saved; a reload resets OPEN to -1, so the container rests again wherever it
        // was.
        restY = getY();
        entityData.set(OPEN, 0);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.5f, 0.5f);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.2f, 0.6f);
    }

    /**
     * Server only; the order is report, effects, gem, then discard() last, so nothing afterwards
     * touches a removed entity.
     */
    private void burst(ServerLevel level)
    {
        ContainerKind kind = kind();
        ArtifactRegistry.get(level).destroyed(key(kind));
        // Effects centre on the middle of the bounding box, not on its feet.
        Vec3 c = position().add(0.0, getBbHeight() / 2.0, 0.0);
        Vector3f colour = rgb(kind.rgb());
        level.sendParticles(new DustParticleOptions(colour, 2.0f), c.x, c.y, c.z, 80, 0.6, 0.6, 0.6, 0.0);
        level.sendParticles(ParticleTypes.FLASH, c.x, c.y, c.z, 1, 0, 0, 0, 0);
        switch (kind)
        {
            case TESSERACT ->
            {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState()), c.x, c.y, c.z, 60, 0.3, 0.3, 0.3, 0.3);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 2.0f, 0.6f);
            }
            case AETHER ->
            {
                level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y, c.z, 30, 0.4, 0.4, 0.4, 0.05);
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.IRON_BLOCK.defaultBlockState()), c.x, c.y, c.z, 40, 0.3, 0.3, 0.3, 0.3);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.SHULKER_BOX_OPEN, SoundSource.BLOCKS, 2.0f, 0.6f);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.ANVIL_DESTROY, SoundSource.BLOCKS, 1.0f, 0.8f);
            }
            case ORB ->
            {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.IRON_BLOCK.defaultBlockState()), c.x, c.y, c.z, 50, 0.3, 0.3, 0.3, 0.3);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.ANVIL_DESTROY, SoundSource.BLOCKS, 1.2f, 0.6f);
            }
            case EYE -> {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.GOLD_BLOCK.defaultBlockState()), c.x, c.y, c.z, 40, 0.3, 0.3, 0.3, 0.3);
                level.playSound(null, c.x, c.y, c.z, SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 1.5f, 0.7f);
            }
        }
        // Every kind ends with the same explosion sound, after its own sounds.
        level.playSound(null, c.x, c.y, c.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 1.4f);

        // the gem pops out where the container stood
        HeavyItemEntity gem = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level);
        // The gem gets unlimited lifetime and a 20-tick pickup delay, and it is tossed upward at
        // 0.15 from the centre point.
        gem.setItem(new ItemStack(kind.gemItem()));
        gem.moveTo(c.x, c.y, c.z, getYRot(), 0f);
        gem.setDeltaMovement(0.0, 0.15, 0.0);
        gem.setUnlimitedLifetime();
        gem.setPickUpDelay(20);
        level.addFreshEntity(gem);
        // Removing the container after the gem has been added keeps the two from overlapping in
        // the level.
        discard();
    }

    private void clientEffects(int age, float t)
    {
        Vector3f colour = rgb(kind().rgb());
        double cx = getX();
        double cy = getY() + getBbHeight() / 2.0;
        double cz = getZ();
        switch (kind())
        {
            case TESSERACT ->
            {
                if ((age % 2) == 0)
                    level().addParticle(ParticleTypes.END_ROD, cx + rnd(0.4), cy + rnd(0.4), cz + rnd(0.4), rnd(0.05), rnd(0.05), rnd(0.05));
            }
            case AETHER ->
            {
                // The particle count grows with progress: 1 at t = 0, 3 at t = 0.5, 5 at t = 1,
                // each with a one-in-three chance of smoke.
                for (int i = 0; i < 1 + (int) (t * 4); i++)
                {
                    level().addParticle(new DustParticleOptions(colour, 1.6f), cx + rnd(0.3), cy + rnd(0.3), cz + rnd(0.3), 0, 0.02, 0);
                    if (random.nextInt(3) == 0)
                        level().addParticle(ParticleTypes.SMOKE, cx + rnd(0.25), cy + 0.2, cz + rnd(0.25), 0, 0.03, 0);
                }
            }
            case ORB ->
            {
                if ((age % 2) == 0)
                    level().addParticle(new DustParticleOptions(colour, 1.2f), cx + rnd(0.5), cy + rnd(0.5), cz + rnd(0.5), 0, 0, 0);
            }
            case EYE ->
            {
                // a single mote circling the container
                double a = age * 0.4;
                // The mote moves 0.4 radians per tick on a radius-0.7 circle at mid height.
                level().addParticle(new DustParticleOptions(colour, 0.9f), cx + Math.cos(a) * 0.7, cy, cz + Math.sin(a) * 0.7, 0, 0, 0);
            }
        }
    }

    /**
     * Uniform offset in [-r, r).
     */
    private double rnd(double r) { return (random.nextDouble() - 0.5) * 2.0 * r; }
    /**
     * Unpacks 0xRRGGBB into 0..1 channels; 0x40F070 gives about (0.25, 0.94, 0.44).
     */
    private static Vector3f rgb(int rgb) { return new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f); }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand)
    {
        // A container that is opening cannot be picked up.
        if (openAge() >= 0) return InteractionResult.PASS; // not while opening
        // The client answers SUCCESS at once, and the server decides whether the pickup happens.
        if (level().isClientSide) return InteractionResult.SUCCESS;
        // An empty stack, from a failed parse or a bare constructor, falls back to a fresh item of
        // the kind.
        ItemStack give = stack.isEmpty() ? new ItemStack(kind().item()) : stack.copy();
        // If the inventory does not take the item, the container stays in the world and the
        // interaction fails.
        if (player.getInventory().add(give))
        {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4f, 1.0f);
            discard();
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    /** Kinds that a player cannot open by hitting them. */
    public static boolean collectorOnly(ContainerKind kind)
    {
        // Three of the four kinds; only the Eye is left out.
        return kind == ContainerKind.ORB || kind == ContainerKind.AETHER || kind == ContainerKind.TESSERACT;
    }

    @Override
    public boolean hurt(DamageSource source, float amount)
    {
        // A player's hit opens a resting container, except for collector-only
        // kinds, which answer with a message, and the Eye, which ignores it.
        if (!level().isClientSide && source.getEntity() instanceof Player player)
        {
            if (openAge() < 0 && collectorOnly(kind()))
            {
                // The true flag shows the message above the hotbar rather than in chat.
                player.displayClientMessage(Component.translatable("message.melravex.collector_only"), true);
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.5f, 1.4f);
                return false;
            }
            if (kind() == ContainerKind.EYE) return false;
        }
        if (!level().isClientSide && source.getEntity() instanceof Player)
        {
            if (openAge() < 0) { open(); return true; }
            return false;
        }
        // Damage without a player source never affects the container.
        return false;
    }

    /**
     * Stays targetable by the crosshair until it is removed, which both interact() and hurt()
     * need.
     */
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isAttackable() { return true; }
    /** Immune to explosions. */
    @Override public boolean ignoreExplosion(Explosion explosion) { return true; }
    @Override public boolean fireImmune() { return true; }
    /** Ignores kill(). */
    @Override public void kill() { }
    @Override
    protected void onBelowWorld()
    {
        // Move it onto the top of its column, or near the world spawn if the
        // column has no ground.
        int x = getBlockX();
        int z = getBlockZ();
        // MOTION_BLOCKING gives the height just above the column's top blocking block.
        int y = level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        // A height at the minimum build height means the column has no ground, so it falls back to
        // the spawn column, never below the spawn's own y.
        if (y <= level().getMinBuildHeight())
        {
            BlockPos spawn = level().getSharedSpawnPos();
            x = spawn.getX();
            z = spawn.getZ();
            y = Math.max(level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), spawn.getY());
        }
        setDeltaMovement(Vec3.ZERO);
        // The +0.5 centres the container on its block, and motion was cleared above so it does not
        // keep falling.
        teleportTo(x + 0.5, y + 0.5, z + 0.5);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag)
    {
        // OPEN, EYE_STATE and restY are not saved; after loading, the container rests again and
        // the Eye state is rebuilt from the stack.
        tag.putInt("Kind", entityData.get(KIND));
        tag.putBoolean("Claimed", claimed);
        if (!stack.isEmpty()) tag.put("Item", stack.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag)
    {
        entityData.set(KIND, tag.getInt("Kind"));
        claimed = tag.getBoolean("Claimed");
        // A missing or unparsable item tag leaves an empty stack, which interact() replaces with a
        // fresh item.
        stack = tag.contains("Item") ? ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        // Runs after KIND and the stack are restored, because syncEye() reads both.
        syncEye();
        entityData.set(OPEN, -1);
        noPhysics = false;
    }
}
