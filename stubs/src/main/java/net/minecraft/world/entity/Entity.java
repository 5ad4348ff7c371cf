// Plain stand-in for the host class net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder, CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo, xOld, yOld, zOld;
    public int tickCount;
    public boolean noPhysics, hurtMarked, hasImpulse, horizontalCollision, verticalCollision;
    private boolean onGround;
    public float fallDistance;
    public int invulnerableTime;
    /**
     * These flags, like pose and air supply, are plain fields here; the game keeps them in synced
     * entity data, so a change made here never reaches clients.
     */
    private boolean noGravity, invisible, silent, invulnerable, glowingTag, shiftKeyDown, sprinting, customNameVisible;
    private int remainingFireTicks, airSupply = 300;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
    public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
    public SynchedEntityData getEntityData() { return entityData; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---- position and rotation
    public final double getX() { return position.x; }
    public final double getY() { return position.y; }
    public final double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public final Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }
    public BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    /**
     * This stub accepts any value, where the game rejects a non-finite rotation and keeps the old
     * one.
     */
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public void setYBodyRot(float yBodyRot) {}
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot); }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot); }

    public void setPos(double x, double y, double z) { setPosRaw(x, y, z); setBoundingBox(makeBoundingBox()); }
    public final void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    /**
     * Only the position and block position change; the game also tracks the chunk position and
     * tells the level callback about the move.
     */
    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360.0F); setXRot(xRot % 360.0F); }
    /**
     * This stub applies no clamping, where the game limits x and z to plus or minus 3.0E7 and
     * pitch to the range -90 to 90 degrees.
     */
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot); setOldPosAndRot();
    }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z); setYRot(yRot); setXRot(xRot); setOldPosAndRot(); setBoundingBox(makeBoundingBox());
    }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void setOldPosAndRot() {
        xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ(); yRotO = yRot; xRotO = xRot;
    }
    /**
     * This stub moves the entity on either side and leaves passengers where they are; the game
     * moves it only on a server level and teleports its passengers along.
     */
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        double h = Math.sqrt(dx * dx + dz * dz);
        setXRot(Mth.wrapDegrees((float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI))));
        setYRot(Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
        setYHeadRot(getYRot());
        xRotO = getXRot(); yRotO = getYRot();
    }
    /**
     * The previous-tick rotations are left unchanged and no vehicle is notified, while the game
     * shifts xRotO and yRotO by the same turn.
     */
    public void turn(double yaw, double pitch) {
        setXRot(Mth.clamp(getXRot() + (float) pitch * 0.15F, -90.0F, 90.0F));
        setYRot(getYRot() + (float) yaw * 0.15F);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public boolean closerThan(Entity other, double distance) { return distanceToSqr(other) < distance * distance; }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * (float) (Math.PI / 180.0), y = -yRot * (float) (Math.PI / 180.0);
        float cy = Mth.cos(y), sy = Mth.sin(y), cp = Mth.cos(p), sp = Mth.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public final Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + getEyeHeight(), Mth.lerp(partialTick, zo, getZ()));
    }
    public final double getEyeY() { return getY() + getEyeHeight(); }
    public final float getEyeHeight() { return dimensions.eyeHeight(); }

    // ---- size
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public final float getBbWidth() { return dimensions.width(); }
    public final float getBbHeight() { return dimensions.height(); }
    public void refreshDimensions() { dimensions = getDimensions(getPose()); setBoundingBox(makeBoundingBox()); }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB bb) { this.bb = bb; }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }
    public float getPickRadius() { return 0.0F; }
    /**
     * This stub applies no entity view-scale factor and no fallback for a NaN box size, and the
     * game applies both.
     */
    public boolean shouldRenderAtSqrDistance(double distance) {
        double d = getBoundingBox().getSize() * 64.0;
        return distance < d * d;
    }
    public boolean shouldRender(double x, double y, double z) { return shouldRenderAtSqrDistance(distanceToSqr(x, y, z)); }

    // ---- motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void addDeltaMovement(Vec3 add) { setDeltaMovement(deltaMovement.add(add)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); hasImpulse = true; }
    /**
     * This stub skips the game's checks for a shared vehicle, for noPhysics and for entities that
     * carry passengers.
     */
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d);
            dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
            dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
            if (isPushable()) push(-dx, 0.0, -dz);
            if (other.isPushable()) other.push(dx, 0.0, dz);
        }
    }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
    }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public void resetFallDistance() { fallDistance = 0.0F; }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    /** Applies the movement, stopping at solid blocks of the level along each axis. */
    public void move(MoverType moverType, Vec3 movement) {
        // This is much simpler than the game's movement: every solid block counts as a full cube,
        // and there is no step-up, no sneaking edge guard, no block landing callback and no step
        // sound.
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            horizontalCollision = verticalCollision = false;
            return;
        }
        AABB box = getBoundingBox();
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        double[] want = {movement.x, movement.y, movement.z}, got = new double[3];
        for (int axis : new int[] {1, 0, 2}) {
            got[axis] = clipAxis(axis, want[axis], min, max);
            min[axis] += got[axis];
            max[axis] += got[axis];
        }
        horizontalCollision = got[0] != want[0] || got[2] != want[2];
        verticalCollision = got[1] != want[1];
        onGround = verticalCollision && want[1] < 0.0;
        setPos(getX() + got[0], getY() + got[1], getZ() + got[2]);
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (got[1] < 0.0) {
            fallDistance -= (float) got[1];
        }
        Vec3 d = getDeltaMovement();
        if (got[0] != want[0] || got[1] != want[1] || got[2] != want[2])
            setDeltaMovement(got[0] != want[0] ? 0.0 : d.x, got[1] != want[1] ? 0.0 : d.y, got[2] != want[2] ? 0.0 : d.z);
    }

    private double clipAxis(int axis, double d, double[] min, double[] max) {
        if (d == 0.0) return 0.0;
        double[] lo = min.clone(), hi = max.clone();
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        final double e = 1.0E-7;
        for (int x = Mth.floor(lo[0] + e); x <= Mth.floor(hi[0] - e); x++)
            for (int y = Mth.floor(lo[1] + e); y <= Mth.floor(hi[1] - e); y++)
                for (int z = Mth.floor(lo[2] + e); z <= Mth.floor(hi[2] - e); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!level.getBlockState(p).isSolid()) continue;
                    double bmin = axis == 0 ? x : axis == 1 ? y : z;
                    if (d > 0 && bmin >= max[axis] - e) d = Math.min(d, bmin - max[axis]);
                    else if (d < 0 && bmin + 1.0 <= min[axis] + e) d = Math.max(d, bmin + 1.0 - min[axis]);
                }
        return d;
    }

    /**
     * Only the block at the feet is read, so waterlogged blocks and partial overlaps don't count,
     * unlike the game's fluid tracking; isInWaterOrRain likewise ignores rain and bubble columns.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition).is(Blocks.WATER); }
    public boolean isInLava() { return level.getBlockState(blockPosition).is(Blocks.LAVA); }
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(getX(), getEyeY(), getZ())).is(Blocks.WATER); }
    public boolean isInWaterOrRain() { return isInWater(); }

    // ---- ticking
    public void tick() { baseTick(); }
    /**
     * This stub only counts down timers; the game's base tick also deals fire damage and handles
     * lava, fluids and portals.
     */
    public void baseTick() {
        setOldPosAndRot();
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }
    protected void onBelowWorld() { discard(); }

    // ---- flags
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean hasGlowingTag() { return glowingTag; }
    public void setGlowingTag(boolean glowing) { this.glowingTag = glowing; }
    public boolean isCurrentlyGlowing() { return glowingTag; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean hasPose(Pose pose) { return this.pose == pose; }
    public boolean isSpectator() { return false; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean fireImmune() { return type.fireImmune(); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    // ---- interaction
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public boolean isAlive() { return !isRemoved(); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void playerTouch(Player player) {}
    /**
     * The game's exceptions for creative players, fire-immune entities and fall-immune entities
     * are left out.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    /**
     * This stub returns true whenever the entity is not invulnerable and marks nothing; the game's
     * base class marks the entity as hurt and returns false.
     */
    public boolean hurt(DamageSource source, float amount) { return !isInvulnerableTo(source); }
    public boolean ignoreExplosion(Explosion explosion) { return false; }
    public void thunderHit(ServerLevel level, LightningBolt bolt) {
        igniteForSeconds(8.0F);
        hurt(damageSources().lightningBolt(), 5.0F);
    }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isAlliedTo(Entity other) { return false; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- names and tags
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public String getScoreboardName() { return uuid.toString(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    @Override public void sendSystemMessage(Component message) {}
    /**
     * Both return false here, while the game lets an entity source accept failures and inform
     * admins, and follows the command-feedback rule for successes.
     */
    @Override public boolean acceptsSuccess() { return false; }
    @Override public boolean acceptsFailure() { return false; }
    @Override public boolean shouldInformAdmins() { return false; }
    public Vec2 getRotationVector() { return new Vec2(getXRot(), getYRot()); }
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), level instanceof ServerLevel server ? server : null,
                getPermissionLevel(), getName().getString(), getDisplayName(), level.getServer(), this);
    }
    protected int getPermissionLevel() { return 0; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- passengers
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public Iterable<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity p : passengers) { all.add(p); p.getIndirectPassengers().forEach(all::add); }
        return all;
    }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }
    /**
     * The force flag is ignored, and there is no canRide check, canAddPassenger check or mount
     * event as there is in the game.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || this.vehicle == vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void ejectPassengers() { for (Entity p : getPassengers()) p.stopRiding(); }

    // ---- removal
    public final boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) { removalReason = reason; onRemovedFromLevel(); }
        if (reason.shouldDestroy()) { ejectPassengers(); stopRiding(); }
    }
    /** Called once as the entity leaves its level: removed, unloaded or gone to another dimension. */
    public void onRemovedFromLevel() {}
    protected void unsetRemoved() { removalReason = null; }
    public boolean shouldBeSaved() { return (removalReason == null || removalReason.shouldSave()) && !isPassenger(); }

    // ---- dimensions
    public boolean canChangeDimensions(Level from, Level to) { return true; }
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += getX();
        if (relative.contains(RelativeMovement.Y)) y += getY();
        if (relative.contains(RelativeMovement.Z)) z += getZ();
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += getYRot();
        if (relative.contains(RelativeMovement.X_ROT)) xRot += getXRot();
        if (to == level) {
            moveTo(x, y, z, yRot, xRot);
            setYHeadRot(yRot);
            return true;
        }
        return changeDimension(to, x, y, z, yRot, xRot) != null;
    }
    /** Moves into another level as a copy placed there; posts EntityTravelToDimensionEvent (cancellable). */
    public Entity changeDimension(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        // Passengers are ejected and left behind here, whereas the game carries them to the new
        // level.
        if (!(level instanceof ServerLevel from) || isRemoved() || !canChangeDimensions(from, to)) return null;
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        ejectPassengers();
        stopRiding();
        Entity copy = type.create(to);
        copy.restoreFrom(this);
        copy.moveTo(x, y, z, yRot, xRot);
        copy.setYHeadRot(yRot);
        to.addDuringTeleport(copy);
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        return copy;
    }
    public void restoreFrom(Entity other) {
        load(other.saveWithoutId(new CompoundTag()));
        other.copyAttachmentsTo(this, registryAccess(), false);
    }

    // ---- NBT
    public boolean save(CompoundTag tag) {
        if (isRemoved() && !removalReason.shouldSave() || isPassenger()) return false;
        String id = getEncodeId();
        if (id == null) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }
    public String getEncodeId() {
        ResourceLocation key = EntityType.getKey(type);
        return type.canSerialize() && key != null ? key.toString() : null;
    }
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // This stub writes separate X, Y, Z, MotionX to MotionZ, Yaw and Pitch keys where the game
        // writes Pos, Motion and Rotation lists, so these tags don't match real saves.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", getYRot());
        tag.putFloat("Pitch", getXRot());
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putInt("Air", airSupply);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // The name is stored as plain text, while the game stores it as serialized JSON, so
        // styling is lost on reload.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (glowingTag) tag.putBoolean("Glowing", true);
        if (invisible) tag.putBoolean("Invisible", true);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attached = serializeAttachments(registryAccess());
        if (attached != null) tag.put(ATTACHMENTS_NBT_KEY, attached);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        addAdditionalSaveData(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        setPosRaw(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        if (tag.contains("Air")) airSupply = tag.getInt("Air");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        glowingTag = tag.getBoolean("Glowing");
        invisible = tag.getBoolean("Invisible");
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        if (tag.contains(ATTACHMENTS_NBT_KEY)) deserializeAttachments(registryAccess(), tag.getCompound(ATTACHMENTS_NBT_KEY));
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        readAdditionalSaveData(tag);
        setBoundingBox(makeBoundingBox());
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + getName().getString() + ", " + getX() + ", " + getY() + ", " + getZ() + "]"; }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
