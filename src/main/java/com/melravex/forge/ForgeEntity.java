package com.melravex.forge;

import com.melravex.item.HeavyItemEntity;
import com.melravex.power.ModDamage;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.world.realm.NidavellirRealm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The star-forge. An immobile host entity runs the forging ritual: it waits for players on the target pad, holds
 *  them in place while the door opens, the mold aligns, the metal pours and the beam fires, then it cools and reveals
 *  the product. State is synced to the client through entity data, so the effects play for everyone. */
public class ForgeEntity extends Entity {

    /**
     * Stored and synced as the ordinal, so reordering or inserting constants changes what saved
     * forges and clients read back.
     */
    public enum Phase {IDLE, WAITING, ALIGN, POUR, BEAM, COOL}

    /** Ticks each phase runs before advancing (WAITING times out and cancels). */
    public static final int WAIT_TICKS = 2400;   // 2 min
    /**
     * At 20 ticks a second these give the times noted. The door takes 50 ticks, so it is fully
     * open before ALIGN ends.
     */
    public static final int ALIGN_TICKS = 160;   // 8s
    public static final int POUR_TICKS = 80;     // 4s
    public static final int BEAM_TICKS = 600;    // 30s
    public static final int COOL_TICKS = 200;    // 10s
    /** Damage dealt every second to anything alive in the target zone. */
    public static final float BEAM_DAMAGE = 20.0F;

    /**
     * PHASE and TICKS are synced so the client can ease alignment and the door from the same
     * counter the server runs.
     */
    private static final EntityDataAccessor<Integer> PHASE =
        SynchedEntityData.defineId(ForgeEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TICKS =
        SynchedEntityData.defineId(ForgeEntity.class, EntityDataSerializers.INT);
    /** The locking door's open ticks, synced so everyone sees it slide. 0 closed .. 50 open. */
    private static final EntityDataAccessor<Integer> DOOR =
        SynchedEntityData.defineId(ForgeEntity.class, EntityDataSerializers.INT);
    /**
     * The door moves one step per tick, so it takes 50 ticks to open or close fully.
     */
    public static final int DOOR_TICKS = 50;
    private static final EntityDataAccessor<ItemStack> PRODUCT =
        SynchedEntityData.defineId(ForgeEntity.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Kept only on the server and saved. It is zeroed whenever a run ends, so it is refunded at
     * most once.
     */
    private int refundBlocks;
    /** The players locked in during the ritual — restrained on the pad, released when it ends. */
    private final java.util.Set<java.util.UUID> holding = new java.util.HashSet<>();
    private static final net.minecraft.resources.ResourceLocation HOLD_ID =
        com.melravex.MelravexMod.id("forge_hold");

    /** Players currently restrained by a forge; feeds the player effect and the teleport lock. */
    static final java.util.Set<java.util.UUID> HELD = java.util.concurrent.ConcurrentHashMap.newKeySet();

    static {
        // Both hooks read only HELD, so a player's restraint effects last exactly as long as their
        // UUID stays in the set.
        com.melravex.ability.PlayerFx.addSource(p -> HELD.contains(p.getUUID()) ? 0x1000 : 0);
        com.melravex.world.TeleportLock.add(p -> HELD.contains(p.getUUID()));
    }

    public ForgeEntity(EntityType<? extends ForgeEntity> type, Level level) {
        super(type, level);
        // No physics and no gravity keep the host fixed at the mold for the whole ritual.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public static ForgeEntity create(Level level) {
        ForgeEntity forge = new ForgeEntity(ModEntities.FORGE.get(), level);
        Vec3 at = NidavellirRealm.MOLD;
        forge.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        return forge;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // 0 is IDLE's ordinal, so a fresh forge starts idle.
        builder.define(PHASE, 0);
        builder.define(TICKS, 0);
        builder.define(DOOR, 0);
        builder.define(PRODUCT, ItemStack.EMPTY);
    }

    public Phase phase() {
        Phase[] all = Phase.values();
        int i = this.entityData.get(PHASE);
        // An out-of-range saved or synced value is read as IDLE rather than throwing.
        return i >= 0 && i < all.length ? all[i] : Phase.IDLE;
    }

    public int ticks() {
        return this.entityData.get(TICKS);
    }

    public ItemStack product() {
        return this.entityData.get(PRODUCT);
    }

    private void setPhase(Phase phase) {
        this.entityData.set(PHASE, phase.ordinal());
        // Every phase change restarts the counter, so each phase's tick checks count from its own
        // start.
        this.entityData.set(TICKS, 0);
    }

    public boolean isBusy() {
        return phase() != Phase.IDLE;
    }

    /** A finished work still waiting above the mold — so a second run can be refused until it's collected. */
    public boolean hasUncollected() {
        return !this.level().getEntitiesOfClass(HeavyItemEntity.class,
            this.getBoundingBox().inflate(2.0, 3.0, 2.0),
            e -> e.isAlive() && !e.getItem().isEmpty()).isEmpty();
    }

    /** Start a forging run: wait for players to step onto the pad. */
    public void begin(ItemStack product, int uruBlocks) {
        // The stack is copied so later changes to the caller's stack can't alter what is forged.
        // Busy state is not checked here.
        this.entityData.set(PRODUCT, product.copy());
        this.refundBlocks = uruBlocks;
        setPhase(Phase.WAITING);
    }

    /** Eased mold alignment, 0..1: rises during ALIGN, full while pouring and firing, falls off early in COOL. */
    public float alignment(float partial) {
        float t = this.ticks() + partial;
        float v = switch (this.phase()) {
            case ALIGN -> smooth(Math.min(1.0F, t / ALIGN_TICKS));
            case POUR, BEAM -> 1.0F;
            // The fall spans only the first 30% of COOL: 200 * 0.3 = 60 ticks.
            case COOL -> 1.0F - smooth(Math.min(1.0F, t / (COOL_TICKS * 0.3F)));
            default -> 0.0F;
        };
        return v;
    }

    private static float smooth(float t) {
        // Smoothstep: 0 -> 0, 0.5 -> 0.5, 1 -> 1, with zero slope at both ends.
        return t * t * (3.0F - 2.0F * t);
    }

    /** The pad players stand on to start the ritual; the beam burns everything inside it. */
    public static AABB targetZone() {
        Vec3 c = NidavellirRealm.TARGET;
        // This is a 4.4 x 4.4 pad. It reaches from the target's height up to a fixed y of 167.5,
        // not a height relative to the target.
        return new AABB(c.x - 2.2, c.y, c.z - 2.2, c.x + 2.2, 167.5, c.z + 2.2);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            clientEffects();
            return;
        }
        ServerLevel level = (ServerLevel) this.level();
        Phase phase = phase();
        // The counter is bumped before the switch, so the first tick of any phase sees t == 1.
        int t = this.ticks() + 1;
        this.entityData.set(TICKS, t);
        // The door is stepped every server tick. It opens during ALIGN, POUR and BEAM and closes
        // in every other phase, including after a failure.
        door(level, phase == Phase.ALIGN || phase == Phase.POUR || phase == Phase.BEAM);

        switch (phase) {
            case WAITING -> {
                // Everyone standing on the pad is locked in and the run begins.
                java.util.List<ServerPlayer> standing = level.getEntitiesOfClass(ServerPlayer.class, targetZone(),
                        p -> p.isAlive() && !p.isSpectator());
                if (!standing.isEmpty()) {
                    for (ServerPlayer p : standing) {
                        this.holding.add(p.getUUID());
                        HELD.add(p.getUUID());
                    }
                    sound(SoundEvents.PISTON_EXTEND, 3.0F, 0.4F);
                    sound(SoundEvents.ANVIL_PLACE, 2.0F, 0.4F);
                    setPhase(Phase.ALIGN);
                    // Returning here skips the timeout check on the tick the run starts.
                    return;
                }
                if (t >= WAIT_TICKS) {
                    cancel(level);
                }
            }
            case ALIGN, POUR, BEAM -> {
                // The hold runs before the check so players who are still present are pinned this
                // tick. The run fails only when none are left.
                hold(level);
                if (!held(level)) {
                    fail(level);
                    return;
                }
                tickRunning(level, phase, t);
            }
            case COOL -> {
                // Hissing every 15 ticks gives about 13 sounds over COOL.
                if (t % 15 == 0) {
                    sound(SoundEvents.FIRE_EXTINGUISH, 1.0F, 0.5F + this.random.nextFloat() * 0.3F);
                }
                if (t >= COOL_TICKS) {
                    reveal(level);
                }
            }
            default -> {
            }
        }
    }

    /** Eased 0..1 door openness, interpolated for rendering. */
    public float doorOpen(float partial) {
        int d = this.entityData.get(DOOR);
        boolean opening = phase() == Phase.ALIGN || phase() == Phase.POUR || phase() == Phase.BEAM;
        // Partial ticks are added or subtracted in the current direction, then clamped to
        // 0..DOOR_TICKS, so the render never overshoots.
        float raw = Math.max(0, Math.min(DOOR_TICKS, d + (opening ? partial : -partial))) / (float) DOOR_TICKS;
        return smooth(Math.min(1.0F, Math.max(0.0F, raw)));
    }

    /** Step the locking door one tick open or shut, with sounds at both ends and every ten ticks. While the door is
     *  less than half open, the wall ring around the star is sealed with barrier. */
    private void door(ServerLevel level, boolean open) {
        int d = this.entityData.get(DOOR);
        int next = Math.max(0, Math.min(DOOR_TICKS, d + (open ? 1 : -1)));
        if (next != d) {
            this.entityData.set(DOOR, next);
            // d at either end means the door has just started moving.
            if (d == 0 || d == DOOR_TICKS) {
                sound(SoundEvents.PISTON_EXTEND, 4.0F, 0.3F);
                sound(SoundEvents.IRON_DOOR_OPEN, 4.0F, 0.4F);
            }
            // This also fires at 0 and 50, so the ends get the grind as well as the anvil.
            if (next % 10 == 0) sound(SoundEvents.GRINDSTONE_USE, 3.0F, 0.35F);
            if (next == 0 || next == DOOR_TICKS) sound(SoundEvents.ANVIL_LAND, 3.0F, 0.35F);
        }
        // With AXLE_CLEAR = 25 the ring is sealed for steps 0..24 and open from 25 to 50.
        boolean sealed = next < AXLE_CLEAR;
        // Update the seal when the door crosses halfway, and periodically in case the barrier was disturbed.
        if ((next != d && (next == AXLE_CLEAR || next == AXLE_CLEAR - 1)) || this.tickCount % 100 == 7) seal(level, sealed);
    }

    private static final int AXLE_CLEAR = 25;

    /**
     * Only air is turned into barrier and only barrier back into air, so other blocks in the ring
     * are never touched. Flag 2 sends the change to clients without neighbour updates.
     */
    private static void seal(ServerLevel level, boolean shut) {
        // Barrier the wall ring at radius ri around the star, across the door's height.
        double ri = 92.0;
        int x0 = (int) Math.floor(NidavellirRealm.STAR.x + ri - 3);
        // The scan covers only STAR.x + 89 .. STAR.x + 93, the stretch of the ring on the +x side.
        int x1 = (int) Math.ceil(NidavellirRealm.STAR.x + ri + 1);
        for (int x = x0; x <= x1; x++) {
            // z runs over world coordinates -7..7, while the radius below is measured from STAR.
            for (int z = -7; z <= 7; z++) {
                double cx = x + 0.5 - NidavellirRealm.STAR.x, cz = z + 0.5 - NidavellirRealm.STAR.z;
                double r = Math.hypot(cx, cz);
                // The half-open band [91.5, 92.6) picks out a wall one block thick.
                boolean wall = r >= ri - 0.5 && r < ri + 0.6; // vertical ring at radius ri
                if (!wall) continue;
                for (int y = 159; y <= 171; y++) {
                    BlockPos at = new BlockPos(x, y, z);
                    BlockState now = level.getBlockState(at);
                    if (shut && now.isAir()) level.setBlock(at, Blocks.BARRIER.defaultBlockState(), 2);
                    else if (!shut && now.is(Blocks.BARRIER)) level.setBlock(at, Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }
    }

    /** True while at least one held player is still online, alive and in this level. */
    private boolean held(ServerLevel level) {
        for (java.util.UUID id : this.holding) {
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
            // Players who are offline, dead or in another level don't count, though they stay in
            // holding.
            if (p != null && p.isAlive() && p.level() == level) return true;
        }
        return false;
    }

    /** Keep every held player motionless and free of gravity on the hold spot, body turned to a fixed yaw. */
    private void hold(ServerLevel level) {
        Vec3 h = NidavellirRealm.HOLD;
        for (java.util.UUID id : this.holding) {
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
            if (p == null || !p.isAlive() || p.level() != level) continue;
            p.setNoGravity(true);
            p.setDeltaMovement(Vec3.ZERO);
            p.setShiftKeyDown(false);   // no sneaking
            p.setPose(Pose.STANDING);   // upright
            if (p.isFallFlying()) p.stopFallFlying();
            p.getAbilities().flying = false;
            p.fallDistance = 0.0F;
            stuck(p, true);             // rooted to the ground for the whole ritual
            // 0.04 is 0.2 blocks squared. Small drift is tolerated, and anything larger snaps back
            // to the spot.
            if (p.position().distanceToSqr(h) > 0.04) p.teleportTo(h.x, h.y, h.z);
            p.setYBodyRot(90.0F);
        }
    }

    /** Root / unroot a player's feet with a transient modifier on movement speed and jump strength. */
    private static void stuck(ServerPlayer p, boolean on) {
        for (net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> a : java.util.List.of(
                Attributes.MOVEMENT_SPEED, Attributes.JUMP_STRENGTH)) {
            var inst = p.getAttribute(a);
            if (inst == null) continue;
            if (on) {
                // ADD_MULTIPLIED_TOTAL with -1 multiplies the final value by 0, so speed and jump
                // become zero. Adding only when absent keeps a single copy across ticks.
                if (!inst.hasModifier(HOLD_ID)) inst.addTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    HOLD_ID, -1.0, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            } else if (inst.hasModifier(HOLD_ID)) {
                inst.removeModifier(HOLD_ID);
            }
        }
    }

    /** Give every held player their gravity and their feet back. */
    private void release(ServerLevel level) {
        for (java.util.UUID id : this.holding) {
            // An offline player's id stays in HELD, so ForgeEvents.onLogin gives their gravity
            // back when they return.
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
            if (p != null) { HELD.remove(id); p.setNoGravity(false); stuck(p, false); }
        }
        this.holding.clear();
    }

    /** Every held player has gone: spoil the cast to obsidian, forfeit the refund and cool down. */
    private void fail(ServerLevel level) {
        sound(SoundEvents.BEACON_DEACTIVATE, 4.0F, 0.5F);
        sound(SoundEvents.FIRE_EXTINGUISH, 2.0F, 0.6F);
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(48.0))) {
            p.displayClientMessage(Component.translatable("message.melravex.forge.broken"), true);
        }
        // Obsidian replaces the product, so COOL's reveal hands out the spoiled cast instead.
        this.entityData.set(PRODUCT, new ItemStack(Items.OBSIDIAN));
        this.refundBlocks = 0;
        release(level);
        setPhase(Phase.COOL);
    }

    private void tickRunning(ServerLevel level, Phase phase, int t) {
        switch (phase) {
            case ALIGN -> {
                // The pitch climbs with t, for example from 0.3 to about 0.57 at t = 160.
                if (t % 8 == 0) sound(SoundEvents.GRINDSTONE_USE, 4.0F, 0.3F + t / 600.0F);
                if (t % 20 == 10) {
                    sound(SoundEvents.PISTON_CONTRACT, 4.0F, 0.35F);
                    sound(SoundEvents.CHAIN_PLACE, 3.0F, 0.4F);
                }
                if (t % 40 == 0) {
                    sound(SoundEvents.IRON_DOOR_CLOSE, 4.0F, 0.4F);
                    sound(SoundEvents.DEEPSLATE_BRICKS_PLACE, 4.0F, 0.4F);
                }
                if (t >= ALIGN_TICKS) {
                    sound(SoundEvents.ANVIL_LAND, 4.0F, 0.4F);
                    sound(SoundEvents.IRON_DOOR_CLOSE, 4.0F, 0.3F);
                    sound(SoundEvents.BEACON_POWER_SELECT, 4.0F, 0.5F);
                    setPhase(Phase.POUR);
                }
            }
            case POUR -> {
                if (t % 10 == 0) sound(SoundEvents.LAVA_POP, 1.5F, 0.7F);
                // The first POUR tick is t == 1, never 0.
                if (t == 1) sound(SoundEvents.BUCKET_EMPTY_LAVA, 2.0F, 0.6F);
                if (t >= POUR_TICKS) {
                    for (java.util.UUID id : this.holding) {
                        ServerPlayer p = level.getServer().getPlayerList().getPlayer(id);
                        // Every held player still online is credited, wherever they are.
                        if (p != null) com.melravex.world.ModAdvancements.award(p, "dwarves_forge");
                    }
                    sound(SoundEvents.BEACON_ACTIVATE, 4.0F, 0.5F);
                    sound(SoundEvents.WARDEN_SONIC_BOOM, 3.0F, 0.6F);
                    setPhase(Phase.BEAM);
                }
            }
            case BEAM -> {
                // Burning every 20 ticks over 600 gives 30 hits of 20 damage.
                if (t % 20 == 0) burn(level);
                if (t % 30 == 0) sound(SoundEvents.BEACON_AMBIENT, 4.0F, 1.6F);
                if (t >= BEAM_TICKS) {
                    sound(SoundEvents.BEACON_DEACTIVATE, 4.0F, 0.5F);
                    sound(SoundEvents.FIRE_EXTINGUISH, 2.0F, 0.6F);
                    release(level);
                    setPhase(Phase.COOL);
                }
            }
            default -> {
            }
        }
    }

    /** Burn and set alight everything alive in the target zone. */
    private void burn(ServerLevel level) {
        DamageSource source = ModDamage.source(level, ModDamage.STAR_BEAM);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, targetZone(), LivingEntity::isAlive)) {
            // Clearing the invulnerability window lets each hit land even if the entity was just
            // damaged.
            e.invulnerableTime = 0;
            e.hurt(source, BEAM_DAMAGE);
            e.igniteForSeconds(2.0F);
        }
    }

    /** Reveal: break the mold, leave the product floating above it, and go idle. */
    private void reveal(ServerLevel level) {
        sound(SoundEvents.ANVIL_DESTROY, 2.0F, 0.6F);
        sound(SoundEvents.GLASS_BREAK, 2.0F, 0.5F);
        sound(SoundEvents.TOTEM_USE, 1.0F, 1.4F);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 0.4, this.getZ(),
            30, 0.4, 0.3, 0.4, 0.03);
        ItemStack product = product();
        if (!product.isEmpty()) {
            HeavyItemEntity item = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level);
            item.setItem(product.copy());
            item.moveTo(this.getX(), this.getY() + 1.2, this.getZ(), 90.0F, 0.0F);
            item.setNoGravity(true);
            // The item floats indefinitely with no gravity or despawn, and hasUncollected watches
            // for it to block the next run.
            item.setUnlimitedLifetime();
            item.setNoPickUpDelay();
            level.addFreshEntity(item);
        }
        this.entityData.set(PRODUCT, ItemStack.EMPTY);
        this.refundBlocks = 0;
        setPhase(Phase.IDLE);
    }

    /** Abandon: refund the uru blocks and tell nearby players. */
    private void cancel(ServerLevel level) {
        // Only a WAITING timeout refunds. fail and reveal zero the count first.
        if (this.refundBlocks > 0) {
            HeavyItemEntity.dropNear(level, this.position().add(0.0, 1.0, 0.0),
                new ItemStack(ModItems.URU_BLOCK.get(), this.refundBlocks));
        }
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class, this.getBoundingBox().inflate(32.0))) {
            p.displayClientMessage(Component.translatable("message.melravex.forge.cancelled"), true);
        }
        this.entityData.set(PRODUCT, ItemStack.EMPTY);
        this.refundBlocks = 0;
        setPhase(Phase.IDLE);
    }

    private void sound(SoundEvent sound, float volume, float pitch) {
        // A null player sends the sound to every nearby client.
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    private void sound(net.minecraft.core.Holder<SoundEvent> sound, float volume, float pitch) {
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    /** Client-side particles for the pour, beam and cooling phases. */
    private void clientEffects() {
        Phase phase = phase();
        if (phase == Phase.COOL) {
            for (int i = 0; i < 3; i++) {
                this.level().addParticle(ParticleTypes.CLOUD,
                    this.getX() + (this.random.nextDouble() - 0.5) * 1.2, this.getY() + 0.3, this.getZ() + (this.random.nextDouble() - 0.5) * 1.2,
                    0.0, 0.06 + this.random.nextDouble() * 0.05, 0.0);
            }
            if (this.random.nextInt(3) == 0) {
                this.level().addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.5, this.getZ(),
                    0.0, 0.07, 0.0);
            }
        } else if (phase == Phase.BEAM) {
            Vec3 c = NidavellirRealm.TARGET;
            this.level().addParticle(ParticleTypes.END_ROD,
                c.x + (this.random.nextDouble() - 0.5) * 3.0, 164.5, c.z + (this.random.nextDouble() - 0.5) * 3.0,
                0.0, 0.02, 0.0);
            this.level().addParticle(ParticleTypes.LAVA, this.getX(), this.getY() + 0.2, this.getZ(), 0.0, 0.0, 0.0);
        } else if (phase == Phase.POUR) {
            this.level().addParticle(ParticleTypes.FALLING_LAVA,
                this.getX() + (this.random.nextDouble() - 0.5) * 0.6, this.getY() + 1.5, this.getZ() + (this.random.nextDouble() - 0.5) * 0.6,
                0.0, 0.0, 0.0);
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Ignoring all damage, and making kill do nothing, keeps the host in place through the
        // run.
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public void kill() {
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 256.0 * 256.0;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        Vec3 s = NidavellirRealm.STAR;
        // Culling covers the star's surroundings so effects stay visible from far away. The +x
        // edge stops just past the forge.
        return new AABB(s.x - 80.0, s.y - 80.0, s.z - 80.0, this.getX() + 8.0, s.y + 80.0, s.z + 80.0);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // DOOR and holding are not saved. After a reload the door starts shut, and a running phase
        // finds no held player and fails on its next tick.
        this.entityData.set(PHASE, tag.getInt("Phase"));
        this.entityData.set(TICKS, tag.getInt("Ticks"));
        // A missing Product tag gives an empty compound, which parses to nothing, so the product
        // falls back to EMPTY.
        this.entityData.set(PRODUCT, ItemStack.parse(this.registryAccess(), tag.getCompound("Product")).orElse(ItemStack.EMPTY));
        this.refundBlocks = tag.getInt("Refund");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Phase", this.entityData.get(PHASE));
        tag.putInt("Ticks", this.entityData.get(TICKS));
        if (!product().isEmpty()) tag.put("Product", product().save(this.registryAccess()));
        tag.putInt("Refund", this.refundBlocks);
    }
}
