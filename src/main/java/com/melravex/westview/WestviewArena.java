package com.melravex.westview;

import com.melravex.boss.MagicOrbEntity;
import com.melravex.item.HeavyItemEntity;
import com.melravex.network.GlitchPayload;
import com.melravex.registry.ModEntities;
import com.melravex.registry.ModItems;
import com.melravex.world.TeleportLock;
import com.melravex.world.realm.Realm;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * The arena controller: an invisible, motionless marker at the centre of
 * Westview that owns the whole encounter - the dormant Vision, the Mind
 * Stone he leaves behind, Wanda's summon - and resets Westview when a
 * player dies during the duel or the fighters stay away too long.
 */
@EventBusSubscriber(modid = "melravex")
public class WestviewArena extends Entity {
    public static final double RADIUS = 72.0;

    /**
     * Normal order is IDLE, VISION, WANDA_COMING, WANDA, DONE. reset() returns to IDLE from any
     * state.
     */
    public enum State { IDLE, VISION, WANDA_COMING, WANDA, DONE }

    /** Items locked while the duel is live. */
    private static final Set<UUID> LOCKED = ConcurrentHashMap.newKeySet();
    /** Worlds currently running a duel (fast bounds check in events). */
    private static final Set<ServerLevel> FIGHTING = ConcurrentHashMap.newKeySet();

    private State state = State.IDLE;
    private int timer;
    private UUID wanda;
    private UUID stone;
    private int absent;

    static {
        // Registered once when the class loads. It blocks teleports for players in a world with a
        // live duel who are within RADIUS of the realm centre.
        TeleportLock.add(p -> FIGHTING.contains(p.serverLevel())
                && p.position().distanceToSqr(WestviewRealm.CENTRE) < RADIUS * RADIUS);
    }

    public WestviewArena(EntityType<? extends WestviewArena> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
        setInvisible(true);
    }

    /**
     * Searches a 32-block box around the realm centre. Returns null when no arena is there, and
     * the first match if there are several.
     */
    public static WestviewArena find(Level level) {
        List<WestviewArena> all = level.getEntitiesOfClass(WestviewArena.class,
                new AABB(WestviewRealm.CENTRE, WestviewRealm.CENTRE).inflate(16));
        return all.isEmpty() ? null : all.get(0);
    }

    /** Whether this item is the Mind Stone dropped during a live duel. */
    public static boolean locked(ItemEntity item) {
        return LOCKED.contains(item.getUUID());
    }

    // ---- Query / control -------------------------------------------------

    public State state() {
        return state;
    }

    /**
     * Valid only on the server; tick() returns early on the client before calling it.
     */
    private ServerLevel server() {
        return (ServerLevel) level();
    }

    private void tell(String key, ChatFormatting color) {
        for (ServerPlayer p : players()) {
            p.sendSystemMessage(Component.translatable(key).withStyle(color));
        }
    }

    private List<ServerPlayer> players() {
        // Measured from this marker's position; RADIUS squared is 5184.
        return server().getPlayers(p -> p.position().distanceToSqr(position()) < RADIUS * RADIUS);
    }

    /** Step 1: a hero has challenged the Vision. */
    public void begin(VisionEntity vision, ServerPlayer player) {
        // Only an idle arena accepts a challenge, so repeat challenges are ignored.
        if (state != State.IDLE) {
            return;
        }
        state = State.VISION;
        FIGHTING.add(server());
        vision.setActive(true);
        vision.setPos(vision.getX(), vision.getY() + 0.5, vision.getZ());
        server().playSound(null, vision.getX(), vision.getY(), vision.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 2f, 1.4f);
        tell("message.melravex.westview.vision", ChatFormatting.YELLOW);
    }

    /** Step 2: the Vision's body unravels and the Mind Stone drops. */
    public void visionFell(VisionEntity vision) {
        // Only the Vision stage accepts this. The stone's item id is locked until Wanda falls or
        // the arena resets.
        if (state != State.VISION) {
            return;
        }
        HeavyItemEntity drop = HeavyItemEntity.dropNear(level(),
                vision.position().add(0, 0.3, 0),
                new ItemStack(ModItems.MIND_STONE.get()));
        stone = drop.getUUID();
        LOCKED.add(stone);
        state = State.WANDA_COMING;
        timer = 50;
        server().playSound(null, getX(), getY(), getZ(),
                SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.5f, 1.4f);
    }

    /** Step 3 complete: Wanda has fallen. */
    public void wandaFell() {
        if (state != State.WANDA) {
            return;
        }
        state = State.DONE;
        FIGHTING.remove(server());
        if (stone != null) {
            LOCKED.remove(stone);
        }
        tell("message.melravex.westview.won", ChatFormatting.GOLD);
    }

    // ---- Tick: idle cleanup, absence check, the Wanda summon ---------------

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // While the duel runs, reset once no player has been near for 200 ticks.
        if (state == State.VISION || state == State.WANDA_COMING || state == State.WANDA) {
            // Re-added each tick so the world stays marked while any duel stage is live.
            FIGHTING.add(server());
            // absent counts consecutive ticks with no player in range; after more than 200 such
            // ticks the duel resets without a glitch.
            absent = players().isEmpty() ? absent + 1 : 0;
            if (absent > 200) {
                reset(false); // fighters went away (e.g. logged out): silent rebuild
                return;
            }
        }
        // Idle: remove any Wanda and send active Visions home, dormant.
        if (state == State.IDLE && tickCount % 40 == 0) {
            for (Entity e : level().getEntities((Entity) null,
                    getBoundingBox().inflate(RADIUS),
                    e -> e instanceof WandaEntity
                            || (e instanceof VisionEntity v && v.isActive()))) {
                if (e instanceof VisionEntity v) {
                    v.setActive(false);
                    Vec3 h = WestviewRealm.VISION_HOME;
                    v.moveTo(h.x, h.y, h.z, 180f, 0f);
                } else {
                    e.discard();
                }
            }
        }
        // The summon winds up, then Wanda appears above the centre.
        if (state == State.WANDA_COMING && --timer <= 0) {
            WandaEntity w = new WandaEntity(ModEntities.WANDA.get(), level());
            Vec3 at = WestviewRealm.CENTRE.add(0, 12, -6);
            w.moveTo(at.x, at.y, at.z, 0f, 0f);
            w.setActive(true);
            level().addFreshEntity(w);
            wanda = w.getUUID();
            server().sendParticles(new DustParticleOptions(
                            new Vector3f(0.9f, 0.05f, 0.15f), 3f),
                    at.x, at.y + 1, at.z, 120, 1.5, 1.5, 1.5, 0);
            server().playSound(null, at.x, at.y, at.z,
                    SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 3f, 0.5f);
            tell("message.melravex.westview.wanda", ChatFormatting.RED);
            state = State.WANDA;
        }
    }

    /**
     * Wipe the encounter and rebuild Westview with a dormant Vision at home.
     * With glitch, nearby players get the glitch effect first.
     */
    public void reset(boolean glitch) {
        ServerLevel level = server();
        if (glitch) {
            for (ServerPlayer p : players()) {
                PacketDistributor.sendToPlayer(p, GlitchPayload.INSTANCE);
            }
            level.playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 2f, 0.6f);
        }
        // Erase: bosses, orbs and every loose Mind Stone.
        AABB arena = new AABB(position(), position()).inflate(RADIUS);
        // Every Mind Stone item in the box is removed, not just the locked one. Wanda is released
        // first so a grabbed player regains gravity.
        for (Entity e : level.getEntities((Entity) null, arena,
                e -> e instanceof WandaEntity || e instanceof VisionEntity
                        || e instanceof MagicOrbEntity
                        || (e instanceof ItemEntity item
                            && item.getItem().is(ModItems.MIND_STONE.get())))) {
            if (e instanceof WandaEntity w) {
                w.release();
            }
            e.discard();
        }
        if (stone != null) {
            LOCKED.remove(stone);
        }
        stone = null;
        wanda = null;
        // Rebuild, straight back to its pristine blueprint.
        Realm realm = Realm.byId("westview");
        realm.rebuild(level, -32, 78, -32, 32, 98, 32, false);
        // The new Vision is added after the sweep, so the sweep never discards it.
        level.addFreshEntity(VisionEntity.atHome(level));
        state = State.IDLE;
        FIGHTING.remove(level);
        absent = 0;
    }

    /** A player dying in a world with a live duel resets the arena with a glitch. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && FIGHTING.contains(player.serverLevel())) {
            WestviewArena arena = find(player.level());
            // Deaths before the challenge or after victory do not reset the arena.
            if (arena != null && arena.state != State.IDLE && arena.state != State.DONE) {
                arena.reset(true);
            }
        }
    }

    // ---- Entity plumbing ---------------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        try {
            // A missing or unknown state name falls back to IDLE.
            state = State.valueOf(tag.getString("State"));
        } catch (IllegalArgumentException e) {
            state = State.IDLE;
        }
        if (tag.hasUUID("Stone")) {
            stone = tag.getUUID("Stone");
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only DONE survives a save. Any in-progress duel saves as IDLE, so on load the arena
        // starts dormant and its idle sweep sends an active Vision home.
        tag.putString("State", state == State.DONE ? "DONE" : "IDLE");
    }

    /** Unloading mid-duel drops this world's duel mark and the stone lock, as it reloads IDLE. */
    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        if (state == State.VISION || state == State.WANDA_COMING || state == State.WANDA) {
            FIGHTING.remove(level());
            if (stone != null) {
                LOCKED.remove(stone);
            }
        }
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
     * A no-op, so the kill command cannot remove the marker.
     */
    @Override
    public void kill() {
    }
}
