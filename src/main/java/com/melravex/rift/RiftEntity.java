package com.melravex.rift;

import com.melravex.power.SoulRealm;
import com.melravex.registry.ModEntities;
import com.melravex.tesseract.TesseractPortal;
import com.melravex.world.TeleportLock;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A Rift — a two-way tear in space.
 *
 * <p>It opens from a point, carries players who step into it to its destination,
 * opening a partner tear there on first use, and collapses again after a while
 * or when a player shift-strikes it.
 */
public class RiftEntity extends Entity {

    /** Ticks a hand-opened rift lasts, including its close. */
    public static final int LIFETIME = 600;
    /** It takes this long to open... and this long to close. */
    public static final int OPEN_TICKS = 20;
    /**
     * A hand-opened rift starts closing at age 580 and is discarded at 600, matching LIFETIME.
     */
    public static final int CLOSE_TICKS = 20;

    /**
     * Holds the server age at which closing began, or -1 while open. Synced ids follow the order
     * the defineId calls run: CLOSING, SCALE, then FRAME.
     */
    private static final EntityDataAccessor<Integer> CLOSING =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.FLOAT);

    // --- what it is linked to --------------------------------------------
    /** A rift you open by hand: closing it kills its partner. */
    public static final int NORMAL = 0;
    /** A tear opened by a Tesseract. The server discards it on its next tick. */
    public static final int TESSERACT_HOME = 1;
    /** The far side of {@link #TESSERACT_HOME}; it does not time out. */
    public static final int TESSERACT_AWAY = 2;

    /**
     * Saved but not synced, so only the server copy sees the real mode.
     */
    private int mode = NORMAL;

    /** Ticks after spawning before the tear takes anyone. */
    private static final int WARMUP_TICKS = 10;
    /** Grace after something steps out, so it does not walk straight back in. */
    private static final int ARRIVAL_GRACE_TICKS = 30;
    /** How far clear of an arrival tear you stand. */
    private static final double EXIT_DISTANCE = 2.4;

    private ResourceKey<Level> destDimension = Level.OVERWORLD;
    private double destX;
    private double destY;
    private double destZ;
    /**
     * Stays false until setDestination. An unconfigured tear discards itself on its first server
     * tick.
     */
    private boolean configured;

    /** The tear this one is married to, once anything has passed through. */
    private UUID partner;
    /** Arrivals will not transmit until their grace runs out. */
    private int noEnterTicks;

    /** Server: the age at which it began closing, or -1. */
    private int closingStart = -1;
    /** Client: when it first learned it was closing. */
    private int clientCloseStart = -1;

    /**
     * Counted separately on client and server. Public so an arrival can copy its partner's age.
     */
    public int age;

    /**
     * No physics or gravity, so the tear hangs exactly where it was placed.
     */
    public RiftEntity(EntityType<? extends RiftEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Sets where the tear leads. */
    public void setDestination(ResourceKey<Level> dimension, double x, double y, double z) {
        this.destDimension = dimension;
        this.destX = x;
        this.destY = y;
        this.destZ = z;
        this.configured = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CLOSING, -1);
        builder.define(SCALE, 1.0F);
        // 0 is unframed, 1 faces along X, 2 faces along Z.
        builder.define(FRAME, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (CLOSING.equals(key)) {
            int start = this.entityData.get(CLOSING);
            // Only the first notice counts. The synced value is server age, which the client clock
            // does not match, so only its sign is used.
            if (start >= 0 && this.clientCloseStart < 0) {
                // Anchor the close to our own clock, not the server's.
                this.clientCloseStart = this.age;
            }
        }
    }

    public float scale() {
        return this.entityData.get(SCALE);
    }

    public void setScale(float scale) {
        this.entityData.set(SCALE, scale);
    }

    public int mode() { return this.mode; }

    public void setMode(int mode) { this.mode = mode; }

    /** Synced to the client, so it can tell framed tears from open cuts. */
    private static final EntityDataAccessor<Integer> FRAME =
            SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.INT);

    /** Fill a gateway with this tear, facing along X or Z. */
    public void setFrame(boolean normalAlongX) {
        this.entityData.set(FRAME, normalAlongX ? 1 : 2);
    }

    /** True when this tear is held by a gateway rather than hanging in the air. */
    public boolean framed() { return this.entityData.get(FRAME) != 0; }

    public boolean normalX() { return this.entityData.get(FRAME) == 1; }

    /** Where the tear is centred. */
    public Vec3 centre() {
        // At scale 1 the centre sits 1.5 above the entity's feet.
        return this.position().add(0, 1.5 * scale(), 0);
    }

    /**
     * The volume you have to step into to actually be taken.
     *
     * Deliberately smaller than the tear itself, and thin along the frame's
     * normal when the tear is framed.
     */
    private AABB entryBox() {
        // At scale 1 this gives r 1.5: half-widths 1.2 across, 1.35 up, and 0.7 along a frame's
        // normal.
        double r = 1.5 * scale();
        Vec3 c = centre();
        double through = r * 0.8;
        double up = r * 0.9;
        double dx = framed() && normalX() ? 0.7 : through;
        double dz = framed() && !normalX() ? 0.7 : through;
        return new AABB(c.x - dx, c.y - up, c.z - dz, c.x + dx, c.y + up, c.z + dz);
    }

    /** 0 while the tear is shut, 1 once it is wide open. */
    public float openness(float partialTick) {
        float t = this.age + partialTick;
        // The opening ramp runs over 20 ticks. At age 10, k is 0.5 and the eased result is 0.875.
        // Closing mirrors it from the close start.
        float open = Math.min(1.0F, Math.max(0.0F, t / OPEN_TICKS));
        // The client uses its own anchor because its age differs from the server's.
        int start = this.level().isClientSide ? this.clientCloseStart : this.closingStart;
        float close = start < 0 ? 1.0F : Math.min(1.0F, Math.max(0.0F, 1.0F - (t - start) / CLOSE_TICKS));
        float k = Math.min(open, close);
        // Cubic ease-out.
        return 1.0F - (1.0F - k) * (1.0F - k) * (1.0F - k);
    }

    public boolean isClosing() {
        // The server knows through closingStart, the client through the synced CLOSING.
        return this.closingStart >= 0 || this.entityData.get(CLOSING) >= 0;
    }

    /** Culling box around the tear's centre. */
    @Override
    public AABB getBoundingBoxForCulling() {
        // A 30% margin past the tear radius.
        double r = 1.5 * this.scale() * 1.3;
        Vec3 c = this.centre();
        return new AABB(c, c).inflate(r);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The distance is squared, so the cutoff is 128 blocks.
        return distance < 128 * 128;
    }

    // --- interaction ------------------------------------------------------

    /** Lets players target the tear. */
    @Override
    public boolean isPickable() {
        return true;
    }

    /**
     * Shift-striking a hand-opened tear closes it. The attack itself is always
     * cancelled.
     */
    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        // Only the server, only hand-opened tears, and only sneaking players close it. Returning
        // true cancels every hit, so nothing damages the tear.
        if (!this.level().isClientSide && this.mode == NORMAL
                && attacker instanceof Player player && player.isShiftKeyDown()) {
            close(true);
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        this.age++;

        if (this.level().isClientSide) {
            spawnParticles();
            return;
        }

        // A Tesseract home tear lives one server tick.
        if (this.mode == TESSERACT_HOME) {
            this.discard();
            return;
        }

        // A collapsing tear does nothing except be gone.
        if (this.closingStart >= 0) {
            if (this.age - this.closingStart >= CLOSE_TICKS) {
                this.discard();
            }
            return;
        }

        if (!this.configured) {
            this.discard();
            return;
        }

        // Hand-opened tears close themselves near the end of their lifetime.
        if (this.mode == NORMAL && this.age >= LIFETIME - CLOSE_TICKS) {
            close(false);
            return;
        }

        // Counts down once per tick. Entry resumes on the tick it reaches zero.
        if (this.noEnterTicks > 0) this.noEnterTicks--;

        // Plays at ages 1, 41, 81 and so on.
        if (this.age % 40 == 1) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.PORTAL_AMBIENT, SoundSource.NEUTRAL, 0.4F, 1.4F);
        }

        // Warm-up is half of OPEN_TICKS, so the tear is about 0.875 open before it takes anyone.
        if (this.age < WARMUP_TICKS || this.noEnterTicks > 0) return;

        ServerLevel here = (ServerLevel) this.level();
        ServerLevel target = here.getServer().getLevel(this.destDimension);
        // The destination level is not loaded, so this tear and its partner collapse instead.
        if (target == null) {
            close(false);
            return;
        }

        // Only players travel. Every player in the box goes on the same tick.
        for (ServerPlayer player : here.getEntitiesOfClass(ServerPlayer.class, entryBox())) {
            if (player.isSpectator() || TeleportLock.locked(player)) continue;
            travel(player, here, target);
        }
    }

    private void travel(ServerPlayer player, ServerLevel here, ServerLevel target) {
        Vec3 look = player.getLookAngle();
        Vec3 forward = new Vec3(look.x, 0, look.z);
        forward = forward.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : forward.normalize();

        // The far side of a Tesseract pair drops you at the Tesseract's own exit.
        Vec3 exit;
        if (this.mode == TESSERACT_AWAY) {
            exit = TesseractPortal.exitFrom(target);
        } else {
            exit = findExit(player, target, new Vec3(this.destX, this.destY, this.destZ), forward);
        }

        // Set.of() means absolute coordinates; facing is kept.
        SoulRealm.permitted(() -> player.teleportTo(target, exit.x, exit.y, exit.z,
                Set.of(), player.getYRot(), player.getXRot()));
        // A fall begun before entering does not carry over to the arrival.
        player.resetFallDistance();

        if (this.mode == TESSERACT_AWAY) {
            // Coming back through a Tesseract tear closes it.
            this.partner = null;
            startClosing(true);
            TesseractPortal.returned(target, player);
            target.playSound(null, exit.x, exit.y, exit.z,
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 0.8F);
            return;
        }

        // Reuse the partner if it is still there; otherwise open one at the
        // destination, unless this tear already had a partner that is gone.
        RiftEntity arrival = findPartner();
        // If a partner existed but is gone, no new one opens. The player still arrives, just with
        // no tear there.
        if (arrival == null && (this.partner == null || this.mode == TESSERACT_HOME)) {
            arrival = new RiftEntity(ModEntities.RIFT.get(), target);
            arrival.setPos(this.destX, this.destY, this.destZ);
            if (this.mode == TESSERACT_HOME) {
                arrival.setDestination(here.dimension(), this.getX(), this.getY(), this.getZ());
                arrival.mode = TESSERACT_AWAY;
                arrival.setScale(1.0F);
            } else {
                // Shares this tear's age so both close together.
                arrival.setDestination(here.dimension(), this.getX(), this.getY(), this.getZ());
                // Both tears reach the automatic close on the same tick.
                arrival.age = this.age;
            }
            // Linked both ways before the arrival enters the world.
            arrival.partner = this.getUUID();
            this.partner = arrival.getUUID();
            target.addFreshEntity(arrival);
        }
        // Reset on every trip, so a returning traveller is not sent straight back.
        if (arrival != null) arrival.noEnterTicks = ARRIVAL_GRACE_TICKS;

        target.playSound(null, exit.x, exit.y, exit.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /** Find somewhere you can actually stand near the tear. */
    private static Vec3 findExit(ServerPlayer player, ServerLevel target, Vec3 center, Vec3 forward) {
        // Perpendiculars in the horizontal plane. Spots are tried forward, right, left, then back,
        // each 2.4 blocks out at the destination's own y.
        Vec3 right = new Vec3(forward.z, 0, -forward.x);
        Vec3 back = forward.scale(-1);
        Vec3 left = new Vec3(-forward.z, 0, forward.x);

        Vec3[] directions = {forward, right, left, back};
        for (Vec3 direction : directions) {
            Vec3 pos = center.add(direction.scale(EXIT_DISTANCE));
            // Loads the chunk so the collision test sees real blocks.
            target.getChunkAt(BlockPos.containing(pos));
            AABB box = player.getDimensions(player.getPose()).makeBoundingBox(pos.x, pos.y, pos.z);
            if (target.noCollision(box)) return pos;
        }
        return center;
    }

    /** Collapse this tear and its partner, if any. */
    public void close(boolean burst) {
        // Looked up before the links are cleared. Afterwards neither tear can find the other.
        RiftEntity other = findPartner();
        this.partner = null;
        startClosing(burst);
        if (other != null) {
            other.partner = null;
            other.startClosing(burst);
        }
    }

    private void startClosing(boolean burst) {
        // Repeat calls are ignored, so the start time never moves and the burst plays once.
        if (this.closingStart >= 0) return;
        this.closingStart = this.age;
        // The client hears about it through the same data the drawing reads.
        this.entityData.set(CLOSING, this.age);

        if (burst) {
            puff();
        }
    }

    private RiftEntity findPartner() {
        // Client copies have no partner lookup. All levels are searched because a partner may sit
        // in another dimension.
        if (this.partner == null || !(this.level() instanceof ServerLevel here)) return null;
        for (ServerLevel candidate : here.getServer().getAllLevels()) {
            if (candidate.getEntity(this.partner) instanceof RiftEntity rift && !rift.isRemoved()) {
                return rift;
            }
        }
        return null;
    }

    /** Burst of particles and a sound as the tear collapses. */
    private void puff() {
        if (!(this.level() instanceof ServerLevel level)) return;
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, this.getX(), this.getY() + 1.2,
                this.getZ(), 30, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 0.8F, 1.6F);
    }

    // --- sound and light --------------------------------------------------

    /**
     * Scatters dust over a sphere around the tear's centre, sized by how open it
     * is, drifting outwards and swirling round the vertical axis.
     */
    private void spawnParticles() {
        RandomSource random = this.level().getRandom();
        // Grows with openness. At scale 1, nothing spawns until openness passes about 0.13.
        double radius = 1.5 * this.scale() * this.openness(0.0F);
        // A tear does not exist until it has started to open.
        if (radius < 0.2) return;

        for (int i = 0; i < 4; i++) {
            // Uniform point on the unit sphere.
            double u = random.nextDouble() * 2.0 - 1.0;
            double angle = random.nextDouble() * Math.PI * 2.0;
            double s = Math.sqrt(1.0 - u * u);
            double ox = s * Math.cos(angle);
            double oy = u;
            double oz = s * Math.sin(angle);

            double px = this.getX() + ox * radius;
            double py = this.getY() + 1.5 * this.scale() + oy * radius;
            double pz = this.getZ() + oz * radius;

            // Moves outward at 0.03 per tick, plus a sideways push of 0.6 of that, which swirls
            // round the vertical axis.
            double vx = (ox - oz * 0.6) * 0.03;
            double vy = oy * 0.03;
            double vz = (oz + ox * 0.6) * 0.03;

            // Brightness runs from 0.65 to 1.0 and size from 0.9 to 1.7.
            float shade = 0.65F + random.nextFloat() * 0.35F;
            DustParticleOptions dust = new DustParticleOptions(
                    new Vector3f(0.35F * shade, 0.75F * shade, 1.0F * shade),
                    0.9F + random.nextFloat() * 0.8F);
            this.level().addParticle(dust, px, py, pz, vx, vy, vz);
        }
    }

    // --- save ------------------------------------------------------------

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Absent keys read as 0 or false, so an old tag without Configured discards itself. An
        // unparseable DestDimension keeps the Overworld.
        this.age = tag.getInt("Age");
        this.closingStart = tag.contains("Closing") ? tag.getInt("Closing") : -1;
        // Restores the synced close so clients also see it collapsing.
        if (this.closingStart >= 0) this.entityData.set(CLOSING, this.closingStart);
        this.configured = tag.getBoolean("Configured");
        this.mode = tag.getInt("Mode");
        // When Framed is false, FRAME stays 0.
        if (tag.getBoolean("Framed")) setFrame(tag.getBoolean("NormalX"));
        if (tag.contains("Scale")) this.setScale(tag.getFloat("Scale"));
        this.destX = tag.getDouble("DestX");
        this.destY = tag.getDouble("DestY");
        this.destZ = tag.getDouble("DestZ");
        this.partner = tag.hasUUID("Partner") ? tag.getUUID("Partner") : null;
        var dim = ResourceLocation.tryParse(tag.getString("DestDimension"));
        if (dim != null) {
            this.destDimension = ResourceKey.create(Registries.DIMENSION, dim);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", this.age);
        // Always written, as -1 while open, which reads back as open.
        tag.putInt("Closing", this.closingStart);
        tag.putBoolean("Configured", this.configured);
        tag.putInt("Mode", this.mode);
        tag.putBoolean("Framed", framed());
        tag.putBoolean("NormalX", normalX());
        tag.putFloat("Scale", this.scale());
        tag.putDouble("DestX", this.destX);
        tag.putDouble("DestY", this.destY);
        tag.putDouble("DestZ", this.destZ);
        if (this.partner != null) tag.putUUID("Partner", this.partner);
        tag.putString("DestDimension", this.destDimension.location().toString());
    }
}
