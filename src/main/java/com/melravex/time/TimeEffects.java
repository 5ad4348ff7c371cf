package com.melravex.time;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.HeldAbilities;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.network.WorldTimePayload;
import com.melravex.rift.RiftEntity;
import com.melravex.storm.BifrostBeamEntity;
import com.melravex.storm.BifrostMarkEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Time gem abilities:
 *  - PROJECTILE_HALT: stops projectiles not owned by the caster within {@link #HALT_RADIUS} of them.
 *  - TIME_FLOW: runs the level's non-exempt entities at an adjustable rate.
 *  - TIME_FREEZE: stops the level for everyone but the casters and pins other players in place.
 *  - DAY_SHIFT: moves the day clock by an adjustable amount every tick.
 */
@EventBusSubscriber(modid = "melravex")
public final class TimeEffects {

    /** Halt zone radius (blocks). */
    public static final double HALT_RADIUS = 10.0;

    /** Players, rift and Bifrost entities, and anything carrying a field user are never slowed or sped up. */
    private static boolean exempt(Entity e, Flow f) {
        if (e instanceof Player) return true;
        if (e instanceof RiftEntity) return true;
        if (e instanceof BifrostBeamEntity) return true;
        if (e instanceof BifrostMarkEntity) return true;
        // Whatever a caster is riding belongs to them for the duration of the field.
        for (var p : e.getIndirectPassengers())
            if (p instanceof Player pl
                    && f.users().contains(pl.getUUID())) return true;
        return false;
    }

    /** TIME_FLOW rate steps, stepped up and down by the ability's actions. */
    public static final float[] RATES = {0.05f, 0.1f, 0.25f, 0.5f, 0.75f, 1f, 1.5f, 2f, 3f, 4f};
    private static final int START_RATE = 3; // 0.5x

    /** DAY_SHIFT ticks added to the day clock per game tick; negative values run it backwards. */
    public static final int[] SHIFT_RATES = {-240, -120, -60, -20, 20, 60, 120, 240};
    private static final int SHIFT_START = 5; // +60/tick

    private static final Set<UUID> HALT = new HashSet<>();
    /**
     * TIME_FLOW and DAY_SHIFT arm with their first press and are tuned up and down by actions after that;
     * TIME_FREEZE and PROJECTILE_HALT are plain on/off toggles.
     */
    private static final Map<UUID, Integer> FLOW = new HashMap<>(); // uuid -> rate step
    private static final Set<UUID> FREEZE = new HashSet<>();
    private static final Map<UUID, Integer> SHIFT = new HashMap<>(); // uuid -> shift step
    /** Hold positions of players pinned by a freeze (see {@link #tickLevel}). uuid -> position. */
    private static final Map<UUID, Vec3> PINS = new HashMap<>();
    /** Last state sent per dimension, for the client payload. */
    private static final Map<ResourceKey<Level>, float[]> SENT = new HashMap<>();
    /** Fractional day-time carried across ticks per dimension. */
    private static final Map<ResourceKey<Level>, Double> DAY_CARRY = new HashMap<>();

    private TimeEffects() {}

    /** Level tick state: {rate, frozen, any time ability active, casters}. */
    public record Flow(float rate, boolean frozen, boolean time, Set<UUID> users) {
        /**
         * Shared sentinel that callers compare by identity.
         */
        static final Flow NORMAL = new Flow(1f, false, false, Set.of());
    }

    public static void register() {
        // 1024: player fx flag shown while halting
        PlayerFx.addSource(p -> HALT.contains(p.getUUID()) ? 1024 : 0);

        ServerAbilities.register(GemAbility.PROJECTILE_HALT, new AbilityHandler() {
            @Override public boolean press(ServerPlayer player) {
                return toggle(HALT, player, "projectile_halt");
            }
            @Override public int state(ServerPlayer player) { return HALT.contains(player.getUUID()) ? 1 : 0; }
        });

        ServerAbilities.register(GemAbility.TIME_FLOW, new AbilityHandler() {
            @Override public boolean press(ServerPlayer player) {
                if (FLOW.remove(player.getUUID()) != null) {
                    message(player, "time_flow.off");
                    playSound(player, SoundEvents.BEACON_DEACTIVATE, 0.7f, 1.5f);
                } else {
                    FLOW.put(player.getUUID(), START_RATE);
                    player.displayClientMessage(Component.translatable("message.melravex.time_flow.rate",
                            formatRate(RATES[START_RATE])), true);
                    playSound(player, SoundEvents.BEACON_ACTIVATE, 0.7f, 0.6f);
                }
                return true;
            }
            @Override public void action(ServerPlayer player, int a) {
                Integer step = FLOW.get(player.getUUID());
                if (step == null || (a != 1 && a != 2)) return;
                // Action 1 steps up and 2 steps down, clamped to the table. At either end nothing
                // is shown or played.
                int next = Math.max(0, Math.min(RATES.length - 1, step + (a == 1 ? 1 : -1)));
                if (next == step) return;
                FLOW.put(player.getUUID(), next);
                player.displayClientMessage(Component.translatable("message.melravex.time_flow.rate",
                        formatRate(RATES[next])), true);
                // Pitch rises with the step: step 0 is 0.5, step 9 is 1.85.
                playSound(player, SoundEvents.NOTE_BLOCK_CHIME.value(), 0.5f, 0.5f + next * 0.15f);
            }
            @Override public int state(ServerPlayer player) {
                Integer step = FLOW.get(player.getUUID());
                // 0 means off, and otherwise step+1. The default step 3 reports 4.
                return step == null ? 0 : step + 1;
            }
        });

        ServerAbilities.register(GemAbility.TIME_FREEZE, new AbilityHandler() {
            @Override public boolean press(ServerPlayer player) {
                boolean on = toggle(FREEZE, player, "time_freeze");
                // Read after the toggle, so this plays the sound for the new state.
                playSound(player, FREEZE.contains(player.getUUID())
                        ? SoundEvents.AMETHYST_BLOCK_RESONATE : SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 0.5f);
                return on;
            }
            @Override public int state(ServerPlayer player) { return FREEZE.contains(player.getUUID()) ? 1 : 0; }
        });

        ServerAbilities.register(GemAbility.DAY_SHIFT, new AbilityHandler() {
            @Override public boolean press(ServerPlayer player) {
                if (SHIFT.remove(player.getUUID()) != null) {
                    message(player, "day_shift.off");
                    playSound(player, SoundEvents.BEACON_DEACTIVATE, 0.7f, 1.5f);
                } else {
                    SHIFT.put(player.getUUID(), SHIFT_START);
                    player.displayClientMessage(Component.translatable("message.melravex.day_shift.rate",
                            formatShift(SHIFT_RATES[SHIFT_START])), true);
                    playSound(player, SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 1.2f);
                }
                return true;
            }
            @Override public void action(ServerPlayer player, int a) {
                Integer step = SHIFT.get(player.getUUID());
                if (step == null || (a != 1 && a != 2)) return;
                int next = Math.max(0, Math.min(SHIFT_RATES.length - 1, step + (a == 1 ? 1 : -1)));
                if (next == step) return;
                SHIFT.put(player.getUUID(), next);
                player.displayClientMessage(Component.translatable("message.melravex.day_shift.rate",
                        formatShift(SHIFT_RATES[next])), true);
                playSound(player, SoundEvents.NOTE_BLOCK_CHIME.value(), 0.5f, 0.5f + next * 0.15f);
            }
            @Override public int state(ServerPlayer player) {
                Integer step = SHIFT.get(player.getUUID());
                return step == null ? 0 : step + 1;
            }
        });
    }

    /**
     * Always returns true, whichever way the toggle went.
     */
    private static boolean toggle(Set<UUID> set, ServerPlayer player, String key) {
        if (set.remove(player.getUUID())) {
            message(player, key + ".off");
            playSound(player, SoundEvents.BEACON_DEACTIVATE, 0.7f, 1.5f);
        } else {
            set.add(player.getUUID());
            message(player, key + ".on");
            playSound(player, SoundEvents.BEACON_ACTIVATE, 0.7f, 0.6f);
        }
        return true;
    }

    /** Signed shift label, e.g. "+60x". */
    public static String formatShift(int rate) {
        // -20 prints "-20x" and 60 prints "+60x".
        return (rate > 0 ? "+" : "") + rate + "x";
    }

    /** Whole rates print as "4x", fractions as "0.75x". */
    public static String formatRate(float rate) {
        // Fractions keep two decimals: 1.5 prints "1.50x", 0.05 prints "0.05x".
        return rate == (int) rate ? (int) rate + "x"
                : String.format(Locale.ROOT, "%.2fx", rate);
    }

    /** Combined time state of a level; returns NORMAL without allocating when nothing is active. */
    public static Flow flowIn(ServerLevel level) {
        // No allocation when no time ability is active anywhere.
        if (HALT.isEmpty() && FLOW.isEmpty() && FREEZE.isEmpty() && SHIFT.isEmpty()) return Flow.NORMAL;
        float rate = 1f;
        boolean frozen = false;
        boolean world = false;
        Set<UUID> users = new HashSet<>();
        for (Player p : level.players()) {
            UUID id = p.getUUID();
            boolean caster = false;
            if (FREEZE.contains(id)) { frozen = true; caster = true; }
            Integer step = FLOW.get(id);
            // Only the first non-1x rate found among the players counts, so later flow casters in
            // the same level don't change it. A caster at step 5 (1x) leaves the rate open.
            if (step != null) { if (rate == 1f) rate = RATES[step]; caster = true; }
            // Halt and day shift users count as field users too.
            if (HALT.contains(id) || SHIFT.containsKey(id)) caster = true;
            if (caster) { world = true; users.add(id); }
        }
        // A freeze forces rate 0 whatever the flow rate is. With no caster in this level the
        // result is NORMAL, even if the sets hold players elsewhere.
        return world ? new Flow(frozen ? 0f : rate, frozen, true, users) : Flow.NORMAL;
    }

    /** True if this projectile is within reach of an active halt whose caster does not own it. */
    private static boolean halted(ServerLevel level, Entity e) {
        if (HALT.isEmpty() || !(e instanceof Projectile pr)) return false;
        for (UUID id : HALT) {
            Player caster = level.getPlayerByUUID(id);
            // Owner is compared by identity with the caster's player object. Only casters present
            // in this level are found.
            if (caster == null || pr.getOwner() == caster) continue; // owner-exempt
            // Squared compare: within 10 blocks means within 100.
            if (caster.distanceToSqr(e) <= HALT_RADIUS * HALT_RADIUS) return true;
        }
        return false;
    }

    /** Does an entity run this game tick at {@code rate}? The entity id staggers entities against each other. */
    public static boolean ticksAt(float rate, long gameTime, int entityId) {
        if (rate >= 1f) return true;
        if (rate <= 0f) return false;
        long t = gameTime + (entityId & 1023);
        // Worked example at rate 0.25: floor((t+1)*0.25) differs from floor(t*0.25) only when t+1
        // is a multiple of 4, so the entity runs one tick in four. The entityId & 1023 offset (0
        // to 1023) puts entities on different phases so they don't all tick together.
        return Math.floor((t + 1) * rate) != Math.floor(t * rate);
    }

    /** How many ticks an entity gets this game tick at {@code rate}. */
    public static int ticksFor(float rate, long gameTime, int entityId) {
        long t = gameTime + (entityId & 1023);
        // Worked example at rate 2.5: t=0 gives 2-0=2, t=1 gives 5-2=3, so entities alternate 2
        // and 3 ticks and average 2.5. At 1.5 they alternate 1 and 2.
        return (int) (Math.floor((t + 1) * rate) - Math.floor(t * rate));
    }

    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        Entity e = event.getEntity();
        if (!(e.level() instanceof ServerLevel level)) return;
        // Halt runs before the flow check, so it cancels projectile ticks in any level, with or
        // without a field.
        if (halted(level, e)) {
            event.setCanceled(true); return;
        }
        Flow f = flowIn(level);
        // Identity check. flowIn returns the shared NORMAL instance whenever no caster in this
        // level is active, including when casters are in other levels.
        if (f == Flow.NORMAL) return;
        if (f.rate() >= 1f) return;
        // Exempt entities keep full speed even in a freeze, since a rate of 0 would cancel every
        // tick.
        if (exempt(e, f)) return;
        if (!ticksAt(f.rate(), level.getGameTime(), e.getId())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityTickPost(EntityTickEvent.Post event) {
        Entity e = event.getEntity();
        if (!(e.level() instanceof ServerLevel level)) return;
        Flow f = flowIn(level);
        if (f.rate() <= 1f || exempt(e, f)) return;
        // Passengers and vehicles get no extra ticks. At most they run at 1x in a fast field.
        if (e.isPassenger() || e.isVehicle()) return; // skip anything riding or being ridden
        // Minus one because the level's own tick has already run. At 1.5x this alternates between
        // 0 and 1 extra tick.
        int extra = ticksFor(f.rate(), level.getGameTime(), e.getId()) - 1;
        // tickCount is bumped by hand so it advances with each extra tick. The loop stops once the
        // entity is removed during one of them.
        for (int i = 0; i < extra && !e.isRemoved(); i++) { e.tickCount++; e.tick(); }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        Set<UUID> pinned = new HashSet<>();
        for (ServerLevel level : server.getAllLevels()) {
            Flow flow = flowIn(level);
            if (flow != Flow.NORMAL) tickLevel(level, flow, pinned);
            // Called for every level, including NORMAL ones, so clients learn when a field ends.
            sendFlow(level, flow, false);
        }
        // Pins are collected across all levels before pruning. A player who stops being held loses
        // their pin, so the next freeze pins them where it finds them.
        PINS.keySet().retainAll(pinned); // drop pins for anyone not held this tick
    }

    private static void tickLevel(ServerLevel level, Flow flow, Set<UUID> pinned) {
        // Day Shift takes precedence; otherwise a non-1x flow rate scales the day clock while the
        // daylight cycle runs.
        boolean dayLocked = level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
        boolean changedTime = false;
        UUID shifting = null;
        for (UUID id : flow.users()) {
            // With several day-shift users in one level, the first in the set's iteration order
            // wins, and that order is unspecified.
            if (SHIFT.containsKey(id)) { shifting = id; break; }
        }
        if (shifting != null) {
            level.getPlayerByUUID(shifting);
            Integer step = SHIFT.get(shifting);
            // Falls back to SHIFT_START if the entry was removed between flowIn and here.
            long dayTime = level.getDayTime() + SHIFT_RATES[step == null ? SHIFT_START : step];
            // Wrap negative times back into a positive day.
            if (dayTime < 0) dayTime += 24000L * (-dayTime / 24000L + 1);
            level.setDayTime(dayTime);
            changedTime = true;
        } else if (dayLocked && flow.rate() != 1f) {
            // Accumulate the fractional extra day-time per tick and apply the whole part.
            double carry = DAY_CARRY.getOrDefault(level.dimension(), 0.0) + (flow.rate() - 1f);
            long whole = (long) carry;
            DAY_CARRY.put(level.dimension(), carry - whole);
            if (whole != 0) {
                // Clamped at 0 so slowing never pushes the clock negative.
                level.setDayTime(Math.max(0, level.getDayTime() + whole));
                changedTime = true;
            }
        }
        if (changedTime) sendTime(level);

        // Fast fields leave idle players alone. Only frozen or slowed fields affect them.
        if (!flow.frozen() && flow.rate() >= 1f) return;

        for (ServerPlayer idle : level.players()) {
            if (flow.users().contains(idle.getUUID())) continue;
            if (idle.isSpectator() || idle.isCreative()) continue;

            if (flow.frozen()) {
                pinned.add(idle.getUUID());
                // Given every tick for 10 ticks, so it is renewed once fewer than 5 ticks remain.
                giveEffect(idle, slownessEffect(), 6, 10);
                giveEffect(idle, fatigueEffect(), 4, 10);

                // Hold them at the position where the freeze caught them.
                Vec3 pin = PINS.computeIfAbsent(idle.getUUID(), k -> idle.position());
                // Threshold is squared: 1.0E-2 is a distance of 0.1 blocks.
                if (idle.position().distanceToSqr(pin) > 1.0E-2) {
                    idle.teleportTo(level, pin.x, pin.y, pin.z, Set.of(), idle.getYRot(), idle.getXRot());
                }

                idle.setDeltaMovement(Vec3.ZERO);
            } else {
                // Every 10 ticks, slow them more the slower the field runs.
                if (level.getGameTime() % 10 != 0) continue;
                // Worked example: 0.05x and 0.1x give amplifier 5, 0.25x gives 4, 0.5x gives 2,
                // 0.75x gives 0. Fatigue is capped at 3.
                int amp = flow.rate() <= 0.1f ? 5 : flow.rate() <= 0.25f ? 4 : flow.rate() <= 0.5f ? 2 : 0;
                giveEffect(idle, slownessEffect(), amp, 25);
                giveEffect(idle, fatigueEffect(), Math.min(3, amp), 25);
            }
        }
    }

    /** Syncs the level's flow state to its players when it changes, once a second while active, or when forced. */
    private static void sendFlow(ServerLevel level, Flow flow, boolean force) {
        float[] now = new float[] {flow.rate(), flow.frozen() ? 1f : 0f, flow.time() ? 1f : 0f};
        float[] last = SENT.get(level.dimension());
        boolean changed = last == null || last[0] != now[0] || last[1] != now[1] || last[2] != now[2];
        // Resend once a second while a field is active.
        boolean heartbeat = flow.time() && level.getGameTime() % 20 == 0;
        if (!force && !changed && !heartbeat) return;
        // The first time an inactive level is seen, its state is only recorded. Players aren't
        // sent a "normal" payload on startup.
        if (last == null && !flow.time() && !force) { SENT.put(level.dimension(), now); return; }
        SENT.put(level.dimension(), now);
        WorldTimePayload payload = new WorldTimePayload(flow.rate(), flow.frozen(), flow.time());
        for (ServerPlayer p : level.players()) {
            PacketDistributor.sendToPlayer(p, payload, new CustomPacketPayload[0]);
        }
    }

    /** Pushes the changed day time to every player in the level. */
    private static void sendTime(ServerLevel level) {
        ClientboundSetTimePacket packet =
                new ClientboundSetTimePacket(
                        level.getGameTime(), level.getDayTime(),
                        level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT));
        for (ServerPlayer p : level.players()) p.connection.send(packet);
    }

    /**
     * Sent unconditionally on login or dimension change so the client matches the new level at
     * once, whatever SENT holds.
     */
    private static void sendTo(ServerPlayer player) {
        Flow flow = flowIn(player.serverLevel());
        PacketDistributor.sendToPlayer(player, new WorldTimePayload(flow.rate(), flow.frozen(), flow.time()),
                new CustomPacketPayload[0]);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) sendTo(sp);
    }
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) sendTo(sp);
    }

    private static void message(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable("message.melravex." + key), true);
    }

    private static void giveEffect(ServerPlayer player, Holder<MobEffect> effect, int amp, int duration) {
        if (effect == null) return; // registry lookup failed
        // Only re-apply when missing, weaker, or below half the duration.
        MobEffectInstance current = player.getEffect(effect);
        // 10-tick durations renew below 5 remaining, 25-tick ones below 12, because of integer
        // division.
        if (current == null || current.getAmplifier() < amp || current.getDuration() < duration / 2) {
            // Not ambient and no particles, but the icon is shown.
            player.addEffect(new MobEffectInstance(effect, duration, amp, false, false, true));
        }
    }

    private static Holder<MobEffect> slowness, miningFatigue;

    private static Holder<MobEffect> slownessEffect() {
        // A failed lookup stays null and is retried on the next call.
        if (slowness == null) slowness = lookup("slowness");
        return slowness;
    }

    private static Holder<MobEffect> fatigueEffect() {
        if (miningFatigue == null) miningFatigue = lookup("mining_fatigue");
        return miningFatigue;
    }

    private static Holder<MobEffect> lookup(String path) {
        ResourceKey<MobEffect> key = ResourceKey.create(
                Registries.MOB_EFFECT,
                ResourceLocation.fromNamespaceAndPath("minecraft", path));
        Optional<Holder.Reference<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.getHolder(key);
        // Null is handled by giveEffect, which skips the effect.
        return holder.isPresent() ? holder.get() : null;
    }

    private static void playSound(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Every 5 ticks, abilities the player no longer grants are dropped, so one can outlast
        // losing it by up to 4 ticks.
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.tickCount % 5 != 0) return;
        UUID id = sp.getUUID();
        if (HALT.contains(id) && !HeldAbilities.grants(sp, GemAbility.PROJECTILE_HALT)) HALT.remove(id);
        if (FLOW.containsKey(id) && !HeldAbilities.grants(sp, GemAbility.TIME_FLOW)) FLOW.remove(id);
        if (FREEZE.contains(id) && !HeldAbilities.grants(sp, GemAbility.TIME_FREEZE)) FREEZE.remove(id);
        if (SHIFT.containsKey(id) && !HeldAbilities.grants(sp, GemAbility.DAY_SHIFT)) SHIFT.remove(id);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Per-dimension SENT and DAY_CARRY are kept, since they don't belong to a player.
        HALT.remove(id); FLOW.remove(id); FREEZE.remove(id); SHIFT.remove(id); PINS.remove(id);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Reset all static state so it does not carry over into the next server in this JVM.
        HALT.clear(); FLOW.clear(); FREEZE.clear(); SHIFT.clear(); PINS.clear(); SENT.clear(); DAY_CARRY.clear();
    }

    public static boolean halts(Player p) { return HALT.contains(p.getUUID()); }
}
