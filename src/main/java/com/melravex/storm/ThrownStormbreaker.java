package com.melravex.storm;

import com.melravex.item.HeavyItemEntity;
import com.melravex.registry.ModEntities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown bonded weapon in flight. It flies out along the throw, steering
 * toward where the owner is looking, and strikes each creature once on the
 * way out and once on the way back. It turns back when it hits a block,
 * reaches its range, flies too long or is recalled, and is caught when it
 * reaches the owner. Without a reachable owner it drops as an item where it
 * is. Charged, every creature it strikes is also hit by lightning.
 */
public class ThrownStormbreaker extends Entity {
    /**
     * Range is measured from the owner's eye, not from the throw point. Reaching it turns the
     * flight back.
     */
    public static final double RANGE = 60.0;
    /**
     * Outbound speed in blocks per tick. It stays fixed while the direction bends.
     */
    private static final double SPEED = 1.6;
    /**
     * Per-hit damage used only for Mjolnir. Other weapons deal 55.
     */
    private static final float DAMAGE = 11.0F;

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.defineId(ThrownStormbreaker.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Boolean> RETURNING =
            SynchedEntityData.defineId(ThrownStormbreaker.class, EntityDataSerializers.BOOLEAN);

    /** bond → the live flight, so the bond can tell the difference between
        "in flight" and "gone" while the item is in neither place. */
    private static final Map<UUID, ThrownStormbreaker> IN_FLIGHT = new HashMap<>();

    private UUID owner;
    private int slot = -1;
    private int outboundTicks;
    private double returnSpeed;
    private final Set<Integer> struck = new HashSet<>();

    public ThrownStormbreaker(EntityType<? extends ThrownStormbreaker> type, Level level) {
        super(type, level);
        // The flight moves itself with setPos and finds blocks with clip, so the engine's own
        // collision is switched off.
        this.noPhysics = true;
    }

    /** Throws the weapon from the hand holding it, binding it first if needed. True if thrown. */
    public static boolean throwFrom(ServerPlayer player, Weapon weapon) {
        // The main hand is checked first, so if both hands hold the weapon, the main-hand one is
        // thrown.
        InteractionHand hand = player.getMainHandItem().is(weapon.item())
                ? InteractionHand.MAIN_HAND
                : player.getOffhandItem().is(weapon.item()) ? InteractionHand.OFF_HAND : null;
        if (hand == null) return false;
        ItemStack held = player.getItemInHand(hand);
        // Binding happens before the copy, so the thrown stack already carries the bond.
        StormLoyalty.bindIfNeeded(held, player);
        ItemStack stack = held.copy();
        player.setItemInHand(hand, ItemStack.EMPTY);

        ThrownStormbreaker axe = new ThrownStormbreaker(ModEntities.THROWN_STORMBREAKER.get(), player.level());
        axe.owner = player.getUUID();
        // 40 is the inventory index of the offhand slot. The main hand records the selected hotbar
        // slot so the catch can put the weapon back there.
        axe.slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : 40;
        axe.setItem(stack);
        Vec3 look = player.getLookAngle();
        Vec3 start = player.getEyePosition().add(look.scale(0.8)).subtract(0.0, 0.25, 0.0);
        axe.setPos(start);
        axe.setDeltaMovement(look.scale(SPEED));
        axe.face(look);
        player.level().addFreshEntity(axe);
        // Registers only if the stack has a bond. Unbonded flights are not tracked in IN_FLIGHT.
        axe.register();
        player.swing(hand, true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.0F, 0.6F);
        return true;
    }

    /**
     * Spawns a flight at {@code from} that is already returning to the owner.
     */
    public static void returning(ServerPlayer player, ItemStack stack, Vec3 from) {
        // The slot stays -1, so when caught the stack goes to any free inventory space.
        ThrownStormbreaker axe = new ThrownStormbreaker(ModEntities.THROWN_STORMBREAKER.get(), player.level());
        axe.owner = player.getUUID();
        axe.setItem(stack);
        axe.setPos(from);
        axe.setReturning(true);
        // The first homing tick adds 0.24, giving 0.39. A recalled flight starts from 0 and gets
        // 0.24.
        axe.returnSpeed = 0.15;
        player.level().addFreshEntity(axe);
        axe.register();
        player.level().playSound(null, from.x, from.y, from.z,
                SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.0F, 0.7F);
    }

    /** Recall: the pull that brings the weapon back. */
    public void recall() {
        // Only the first call acts. Later calls while returning are ignored.
        if (!isReturning()) {
            setReturning(true);
            this.returnSpeed = 0.0;
            // Creatures struck on the way out can be struck once more on the way back.
            this.struck.clear();
            // Homing rebuilds the velocity from scratch each tick, so the outbound speed is
            // dropped.
            setDeltaMovement(Vec3.ZERO);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.0F, 0.7F);
        }
    }

    public static ThrownStormbreaker find(UUID bondId) {
        ThrownStormbreaker axe = IN_FLIGHT.get(bondId);
        // A removed flight counts as gone and is dropped from the map here.
        if (axe != null && axe.isRemoved()) {
            IN_FLIGHT.remove(bondId);
            return null;
        }
        return axe;
    }

    /** Whether this player currently has a weapon in the air. */
    public static boolean inFlightFor(Player player) {
        for (ThrownStormbreaker axe : IN_FLIGHT.values()) {
            // Removed flights are skipped but stay in the map.
            if (!axe.isRemoved() && player.getUUID().equals(axe.owner)) return true;
        }
        return false;
    }

    public static void clearAll() {
        IN_FLIGHT.clear();
    }

    private void register() {
        StormBond bond = StormLoyalty.bondOf(getItem());
        if (bond != null) IN_FLIGHT.put(bond.id(), this);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            clientEffects();
            return;
        }
        ItemStack stack = getItem();
        // The bond is read before the empty check. An empty stack is removed without dropping
        // anything.
        StormBond bond = StormLoyalty.bondOf(stack);
        if (stack.isEmpty()) {
            discard();
            return;
        }
        if (bond != null) {
            StormBondData data = StormBondData.get(((ServerLevel) level()).getServer());
            if (data.isStale(bond)) {
                // A flight whose bond is stale vanishes without leaving an item.
                discard();
                return;
            }
            // A flight loaded with its chunk is not registered yet: adopt it.
            if (find(bond.id()) != this) IN_FLIGHT.put(bond.id(), this);
            // Record where the weapon is once a second.
            if (tickCount % 20 == 0) {
                // Every 20 ticks the bond data records this entity's dimension and block position.
                data.seen(bond, level().dimension(), blockPosition(), StormBondData.Kind.ENTITY, getUUID());
            }
        }

        ServerPlayer player = ownerPlayer();
        // An owner who is offline, in another dimension or dead counts as unreachable. dropHere
        // also removes this entity.
        if (player == null || player.level() != level() || !player.isAlive()) {
            // No one to recall it: it falls where it is and waits.
            dropHere();
            return;
        }

        if (isReturning()) flyHome(player);
        else flyOut(player);

        if (tickCount % 4 == 0) {
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS,
                    0.35F, 0.6F + this.random.nextFloat() * 0.2F);
        }
    }

    /**
     * Outbound: continue on the thrown vector, bending gently toward where
     * the player is looking. Blocks stop the flight; creatures along the line
     * are struck.
     */
    private void flyOut(ServerPlayer player) {
        outboundTicks++;
        // Steer toward a point ahead on the look line rather than straight
        // along the camera direction.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // This is the distance of the weapon along the look ray, clamped at 0 when it is behind
        // the eye.
        double along = Math.max(0.0, position().subtract(eye).dot(look));
        // The aim point is 4 blocks past the weapon's projection. Example: 10 blocks along the
        // look line gives an aim at 14.
        Vec3 aim = eye.add(look.scale(along + 4.0)).subtract(position()).normalize();
        // A near-zero velocity (length below 0.01) would not normalize, so the aim is taken
        // directly.
        Vec3 dir = getDeltaMovement().lengthSqr() < 1.0e-4 ? aim : getDeltaMovement().normalize();
        // Each tick the direction moves 35% of the way toward the aim.
        dir = dir.lerp(aim, 0.35).normalize();
        Vec3 vel = dir.scale(SPEED);
        Vec3 from = position();
        Vec3 to = from.add(vel);

        BlockHitResult hit = level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            // Stops 0.35 short along the flight so the weapon does not sit inside the block.
            to = hit.getLocation().subtract(dir.scale(0.35));
        }
        // Strikes over the whole segment before moving, so creatures are hit along the path and
        // not only at the end.
        strike(player, from, to);
        setPos(to);
        setDeltaMovement(vel);
        face(vel);

        if (hit.getType() != HitResult.Type.MISS) {
            // Hitting a block sends it back.
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5F, 1.6F);
            ((ServerLevel) level()).sendParticles(ParticleTypes.CRIT,
                    getX(), getY(), getZ(), 12, 0.2, 0.2, 0.2, 0.3);
            recall();
            return;
        }
        // Out of range or flying too long: the weapon comes back on its own.
        if (position().distanceTo(eye) >= RANGE || outboundTicks > 100) {
            recall();
        }
    }

    /**
     * Homing: accelerate toward the owner and get caught on arrival.
     */
    private void flyHome(ServerPlayer player) {
        // The catch point is half a block below the eye.
        Vec3 target = player.getEyePosition().subtract(0.0, 0.5, 0.0);
        Vec3 to = target.subtract(position());
        double dist = to.length();
        // At 2 blocks or closer the weapon is caught. Because of this check, dist is at least 2
        // below and the division is safe.
        if (dist < 2.0) {
            catchBy(player);
            return;
        }
        // The pull speeds up every tick, up to a cap.
        returnSpeed = Math.min(4.8, returnSpeed + 0.24);
        // The step is capped at the remaining distance, so it never overshoots the catch point.
        Vec3 vel = to.scale(Math.min(returnSpeed, dist) / dist);
        strike(player, position(), position().add(vel));
        setPos(position().add(vel));
        setDeltaMovement(vel);
        face(vel);
    }

    private void strike(ServerPlayer player, Vec3 from, Vec3 to) {
        // The bounding box is swept along the move and widened by 0.4 on all sides.
        AABB box = getBoundingBox().expandTowards(to.subtract(from)).inflate(0.4);
        boolean charged = StormbreakerItem.isCharged(getItem());
        // The owner, spectators, creatures already struck and the owner's own pets are never hit.
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && e != player && !e.isSpectator()
                        && !struck.contains(e.getId())
                        && !(e instanceof OwnableEntity pet
                        && player.getUUID().equals(pet.getOwnerUUID())))) {
            // Entity ids are recorded whether or not the damage lands, so each creature is tried
            // once per leg.
            struck.add(target.getId());
            DamageSource source = damageSources().thrown(this, player);
            // Mjolnir hits far softer than the Stormbreaker.
            boolean mjolnir = Weapon.of(getItem()) == Weapon.MJOLNIR;
            // Knockback applies only if the damage was accepted.
            if (target.hurt(source, mjolnir ? DAMAGE : 55.0F)) {
                Vec3 push = to.subtract(from).normalize();
                // knockback pushes away from the given x/z, so negating the flight direction sends
                // the target along the flight.
                target.knockback(mjolnir ? 0.6 : 1.8, -push.x, -push.z);
            }
            if (charged) {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level());
                if (bolt != null) {
                    bolt.moveTo(target.getX(), target.getY(), target.getZ());
                    bolt.setVisualOnly(true);
                    level().addFreshEntity(bolt);
                }
                // Clearing the hurt cooldown lets the lightning damage land right after the weapon
                // hit.
                target.invulnerableTime = 0;
                target.hurt(damageSources().lightningBolt(), 6.0F);
                target.igniteForSeconds(3.0F);
            }
            level().playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.TRIDENT_HIT, SoundSource.PLAYERS, 1.0F, 0.7F);
        }
    }

    private void catchBy(ServerPlayer player) {
        ItemStack stack = getItem().copy();
        Inventory inv = player.getInventory();
        boolean placed;
        // The weapon goes back to the slot it was thrown from only if that slot is still empty.
        // Otherwise it goes to any free space, and failing that it drops at the owner's feet.
        if (slot >= 0 && slot < inv.getContainerSize() && inv.getItem(slot).isEmpty()) {
            inv.setItem(slot, stack);
            placed = true;
        } else {
            placed = inv.add(stack);
        }
        if (!placed) player.drop(stack, false);
        level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.0F, 1.0F);
        level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ANVIL_PLACE, SoundSource.PLAYERS, 0.25F, 1.8F);
        discard();
    }

    private void dropHere() {
        HeavyItemEntity item = new HeavyItemEntity(ModEntities.HEAVY_ITEM.get(), level());
        item.setItem(getItem().copy());
        item.moveTo(getX(), getY(), getZ(), getYRot(), 0.0F);
        // The dropped weapon never despawns, and it waits 10 ticks before it can be picked up.
        item.setUnlimitedLifetime();
        item.setPickUpDelay(10);
        level().addFreshEntity(item);
        discard();
    }

    private ServerPlayer ownerPlayer() {
        // Returns null if the owner is not online on this server.
        return owner == null ? null : ((ServerLevel) level()).getServer().getPlayerList().getPlayer(owner);
    }

    private void face(Vec3 v) {
        setYRot((float) (Mth.atan2(v.x, v.z) * 57.2957763671875));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * 57.2957763671875));
    }

    private void clientEffects() {
        if (StormbreakerItem.isCharged(getItem())) {
            level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                    getX() + (this.random.nextDouble() - 0.5) * 0.8,
                    getY() + (this.random.nextDouble() - 0.5) * 0.8,
                    getZ() + (this.random.nextDouble() - 0.5) * 0.8, 0, 0, 0);
        } else if (tickCount % 2 == 0) {
            level().addParticle(ParticleTypes.CRIT, getX(), getY(), getZ(), 0, 0, 0);
        }
    }

    // --- data ------------------------------------------------------------

    public ItemStack getItem() {
        return entityData.get(ITEM);
    }

    private void setItem(ItemStack stack) {
        entityData.set(ITEM, stack);
    }

    public boolean isReturning() {
        return entityData.get(RETURNING);
    }

    private void setReturning(boolean returning) {
        entityData.set(RETURNING, returning);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ITEM, ItemStack.EMPTY);
        builder.define(RETURNING, false);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The Item tag is what carries the bond: a flight found by chunk load
        // still knows which weapon it is.
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
        // Without an owner on load, the first tick drops the weapon where it is.
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putInt("Slot", slot);
        tag.putBoolean("Returning", isReturning());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setItem(ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.slot = tag.getInt("Slot");
        setReturning(tag.getBoolean("Returning"));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The flight takes no damage.
        return false;
    }

    @Override
    public boolean isPickable() {
        // Players cannot target or interact with the flight.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so this renders up to 128 blocks away.
        return distance < 128.0 * 128.0;
    }
}
