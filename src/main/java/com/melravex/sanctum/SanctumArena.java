package com.melravex.sanctum;

import com.melravex.boss.FlyingBoss;
import com.melravex.world.TeleportLock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The invisible controller for the Sanctum fight. Encounter state, the lock,
 * the mirror domes, the reset. The fight itself is the {@link SorcererEntity}'s;
 * this only brackets it.
 */
public class SanctumArena extends Entity {

    /** Radius of the hall: players within it count as present. */
    public static final double RADIUS = 48.0;

    /**
     * Only DONE survives a save; a running fight loads as IDLE.
     */
    public enum State {
        /** Waiting for a challenger. */
        IDLE,
        /** The fight is on; teleports near the arena are locked. */
        FIGHT,
        /** The sorcerer has been defeated. */
        DONE
    }

    /** Centre of the running fight per level; the teleport lock consults this. */
    private static final Map<ServerLevel, Vec3> FIGHTING = new ConcurrentHashMap<>();
    static {
        // One fight centre per level: a second arena starting in the same level replaces the
        // first's entry.
        TeleportLock.add(p -> {
            Vec3 at = FIGHTING.get(p.serverLevel());
            return at != null && p.position().distanceToSqr(at) < RADIUS * RADIUS;
        });
    }

    private State state = State.IDLE;
    /** Ticks nobody has stood in the hall: a fight nobody will walk into closes itself. */
    private int absent;

    private BlockPos origin = BlockPos.ZERO;

    public SanctumArena(EntityType<? extends SanctumArena> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
        setInvisible(true);
    }

    public void setOrigin(BlockPos origin) {
        this.origin = origin.immutable();
    }

    public BlockPos origin() {
        return origin;
    }

    /** The arena near an entity, found by proximity; null if there is none. */
    public static SanctumArena find(Entity near) {
        return find(near.level(), near.position());
    }

    public static SanctumArena find(Level level, Vec3 near) {
        List<SanctumArena> all = level.getEntitiesOfClass(SanctumArena.class,
                new AABB(near, near).inflate(64));
        // Takes the first arena in the returned list within 64 blocks.
        return all.isEmpty() ? null : all.get(0);
    }

    private ServerLevel server() {
        return (ServerLevel) level();
    }

    private List<ServerPlayer> players() {
        // Spectators are included: they get messages and count as present.
        return server().getPlayers(p -> p.isAlive() && p.position().distanceToSqr(position()) < RADIUS * RADIUS);
    }

    private void tell(String key, ChatFormatting color) {
        for (ServerPlayer p : players()) {
            p.sendSystemMessage(Component.translatable(key).withStyle(color));
        }
    }

    public void begin(SorcererEntity sorcerer) {
        // A DONE arena cannot start again until reset() or restore() sets it IDLE.
        if (state != State.IDLE) {
            return;
        }
        state = State.FIGHT;
        // From here the teleport lock covers players within 48 blocks of the arena.
        FIGHTING.put(server(), position());
        sorcerer.setActive(true);
        server().playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2f, 1.2f);
        tell("message.melravex.sanctum.begin", ChatFormatting.GOLD);
    }

    public void won() {
        // Domes collapse first, so trapped players are freed by the time the lock lifts.
        mirror(null, null, false);
        state = State.DONE;
        FIGHTING.remove(server());
        clones();
        tell("message.melravex.sanctum.won", ChatFormatting.GOLD);
    }

    // --- Mirror domes ---

    /** Discards the sorcerer's clones; {@link #reset} and {@link #won} use it. */
    private void clones() {
        for (Entity e : server().getEntitiesOfClass(SorcererClone.class, getBoundingBox().inflate(RADIUS))) {
            e.discard();
        }
    }

    /**
     * Raises a mirror dome between the sorcerer and his target, or collapses
     * every dome around the arena when {@code on} is false.
     */
    public void mirror(SorcererEntity sorcerer, net.minecraft.world.entity.player.Player target, boolean on) {
        // sorcerer and target are read only when on is true; the off path may pass nulls.
        ServerLevel level = server();
        if (!on) {
            for (MirrorDomeEntity dome : level.getEntitiesOfClass(MirrorDomeEntity.class,
                    getBoundingBox().inflate(RADIUS * 2))) {
                dome.collapse();
            }
            return;
        }

        // One dome midway between the pair, a block up: it traps the sorcerer
        // and every player near its centre.
        Vec3 centre = target.position().add(sorcerer.position()).scale(0.5).add(0, 1.0, 0);
        MirrorDomeEntity dome = MirrorDomeEntity.create(level, centre);
        dome.trap(sorcerer);
        for (ServerPlayer p : level.getPlayers(p -> p.isAlive() && !p.isSpectator()
                && p.position().distanceToSqr(centre) < 18 * 18)) {
            // Souls are trapped before the dome is added, so its first tick already sees them.
            dome.trap(p);
        }
        level.addFreshEntity(dome);

        level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.ILLUSIONER_PREPARE_MIRROR,
                SoundSource.HOSTILE, 3f, 0.6f);
        level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.HOSTILE, 3f, 0.4f);
        tell("message.melravex.sanctum.mirror", ChatFormatting.AQUA);
    }

    /** Ends any fight: domes and clones go, the sorcerer is calmed, the lock lifts. */
    public void reset() {
        mirror(null, null, false);
        clones();
        for (SorcererEntity s : server().getEntitiesOfClass(SorcererEntity.class, getBoundingBox().inflate(RADIUS))) {
            s.calm();
        }
        state = State.IDLE;
        FIGHTING.remove(server());
        // Cleared so a later fight starts with a fresh absence count.
        absent = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        if (state == State.FIGHT) {
            // Refreshed every tick, so the lock follows the arena's current position.
            FIGHTING.put(server(), position());
            absent = players().isEmpty() ? absent + 1 : 0;
            // 101 ticks, about five seconds at 20 ticks a second.
            if (absent > 100) { // five seconds of a fight nobody accepts.
                reset();
            }
        } else if (state == State.IDLE && tickCount % 40 == 0) {
            // While idle, any sorcerer that is still active is calmed again.
            for (SorcererEntity s : server()
                    .getEntitiesOfClass(SorcererEntity.class, getBoundingBox().inflate(RADIUS),
                            FlyingBoss::isActive)) {
                // An IDLE arena keeps its sorcerers calm; a DONE one leaves them alone.
                s.calm();
            }
        }
    }

    /**
     * Resets the fight, respawns the sorcerer if he is missing and rebuilds
     * the hall.
     */
    public void restore() {
        reset();
        state = State.IDLE;
        // A sorcerer is spawned only if none is left in the hall.
        if (server().getEntitiesOfClass(SorcererEntity.class, getBoundingBox().inflate(RADIUS)).isEmpty()) {
            server().addFreshEntity(SorcererEntity.atHome(server(), home()));
        }
        SanctumLayout.build(server(), origin, SanctumLayout.box(origin));
    }

    /** The sorcerer's home position in the hall. */
    public Vec3 home() {
        return Vec3.atBottomCenterOf(origin.offset(SanctumLayout.HOME));
    }

    // --- Persistence ---

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Any other or missing State value loads as IDLE. Missing coordinates read as 0.
        state = "DONE".equals(tag.getString("State")) ? State.DONE : State.IDLE;
        origin = new BlockPos(tag.getInt("OX"), tag.getInt("OY"), tag.getInt("OZ"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // A running fight is saved as idle: only the victory is kept.
        tag.putString("State", state == State.DONE ? "DONE" : "IDLE");
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public void kill() {}

    /** Leaving the level mid-fight (discarded or unloaded) lifts the lock, as it reloads IDLE. */
    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        if (state == State.FIGHT && !level().isClientSide) {
            FIGHTING.remove(server());
        }
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The controller is never drawn.
        return false;
    }
}
