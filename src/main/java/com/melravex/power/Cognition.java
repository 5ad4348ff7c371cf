/*
 * Implements the Mind Stone's three per-player toggles (night vision, flight and intangibility) as
 * sets of player UUIDs. Ability presses switch them, and each player tick enforces them, turning
 * all of them off once the stone is no longer held. Intangibility depends on flight: turning
 * flight off removes it, and the tick drops it whenever the player is not flying. Event handlers
 * stop mobs, wardens, game events and omen effects from acting on a server-side wielder, cancel
 * most damage to intangible players, and grant every recipe once per login; logout clears all
 * per-player state.
 */
package com.melravex.power;

import com.melravex.ability.AbilityHandler;
import com.melravex.ability.PlayerFx;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.gauntlet.GemType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Mind Stone: night vision, flight and intangibility toggles, and a
 * wielder that mobs, wardens and omens leave alone.
 */
@EventBusSubscriber(modid = "melravex")
public final class Cognition {

    // Also written from the client (setIntangibleClient), hence concurrent.
    static final Set<UUID> INTANGIBLE = ConcurrentHashMap.newKeySet();
    /**
     * Players with night vision toggled on; the tick keeps the effect topped up.
     */
    private static final Set<UUID> NIGHT = new HashSet<>();
    /**
     * Players with the flight toggle on; the tick grants mayfly while they are in it.
     */
    private static final Set<UUID> FLIGHT = new HashSet<>();

    // Players already given every recipe.
    private static final Set<UUID> LEARNED = new HashSet<>();

    private Cognition() {
    }

    // -------------------------------------------------------------
    // Shared facts
    // -------------------------------------------------------------

    /** True when this player can currently walk through solid things. */
    public static boolean isIntangible(Player player) {
        // Checks only the set, so on the client it reflects whatever setIntangibleClient was last
        // told.
        return INTANGIBLE.contains(player.getUUID());
    }

    /** Client-side mirror of the intangibility toggle. */
    public static void setIntangibleClient(UUID id, boolean on) {
        if (on) {
            INTANGIBLE.add(id);
        } else {
            INTANGIBLE.remove(id);
        }
    }

    /** True for a server-side player holding the Mind Stone. */
    private static boolean wields(Entity entity) {
        // Client-side players never count, so every handler that uses this acts only on the
        // server.
        return entity instanceof Player player
                && !player.level().isClientSide
                && Stones.has(player, GemType.MIND);
    }

    public static void register() {
        // Only intangibility requires flight before it can switch on.
        ServerAbilities.register(GemAbility.NIGHT_VISION, toggle(NIGHT, "night_vision", false));
        ServerAbilities.register(GemAbility.FLIGHT, toggle(FLIGHT, "flight", false));
        ServerAbilities.register(GemAbility.INTANGIBILITY, toggle(INTANGIBLE, "intangibility", true));
        // Flag bit 9 marks intangible players.
        PlayerFx.addSource(p -> INTANGIBLE.contains(p.getUUID()) ? 1 << 9 : 0);
    }

    /**
     * A press switches the ability on or off. When needsFlying is set, it can
     * only be switched on while flying.
     */
    private static AbilityHandler toggle(Set<UUID> set, String key, boolean needsFlying) {
        // press returns false only when switching on is refused; state reports 1 for on and 0 for
        // off.
        return new AbilityHandler() {
            @Override
            public boolean press(ServerPlayer player) {
                UUID id = player.getUUID();
                // remove returning true means the toggle was on, so this press turns it off; off
                // removes it again, which has no effect.
                if (set.remove(id)) {
                    off(player, set);
                } else {
                    // Refused unless the player is flying right now, with a message keyed by the
                    // ability name.
                    if (needsFlying && !player.getAbilities().flying) {
                        player.displayClientMessage(
                                Component.translatable("message.melravex." + key + ".needs"), true);
                        return false;
                    }
                    // Only marks the set; the tick applies the night vision effect and mayfly
                    // afterwards.
                    set.add(id);
                    player.displayClientMessage(
                            Component.translatable("message.melravex." + key + ".on"), true);
                    player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 1.4f);
                }
                return true;
            }

            @Override
            public int state(ServerPlayer player) {
                return set.contains(player.getUUID()) ? 1 : 0;
            }
        };
    }

    /**
     * Undoes a toggle's side effects; which ones depends on the set passed, compared by identity.
     */
    private static void off(ServerPlayer player, Set<UUID> set) {
        UUID id = player.getUUID();
        set.remove(id);

        if (set == NIGHT) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        } else if (set == FLIGHT) {
            // Flight was driven by the toggle, so it dies with it - along with
            // the intangibility that needs the flight.
            INTANGIBLE.remove(id);
            // Creative and spectator players keep their own flight.
            if (!player.isCreative() && !player.isSpectator()) {
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
            }
        }

        if (set == INTANGIBLE || set == FLIGHT) {
            // Spectators keep noPhysics; everyone else gets collision back.
            player.noPhysics = player.isSpectator();
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.getUUID();

        // Every toggle answers to the stone being held, not to state left behind.
        if (!Stones.has(player, GemType.MIND)) {
            // Intangibility is cleared before flight, though turning flight off would remove it as
            // well.
            for (Set<UUID> set : List.of(INTANGIBLE, FLIGHT, NIGHT)) {
                if (set.contains(id)) {
                    off(player, set);
                }
            }
            return;
        }

        // Reapplied every second for 20 seconds, so it never runs out while toggled; it is
        // ambient, shows no particles and keeps its icon.
        if (NIGHT.contains(id) && player.tickCount % 20 == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false, true));
        }

        // Writes and syncs the abilities only when mayfly has been lost.
        if (FLIGHT.contains(id) && !player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }

        // Spectators are exempt from the flying check.
        if (INTANGIBLE.contains(id) && !player.getAbilities().flying && !player.isSpectator()) {
            // Intangibility is only permitted while flying.
            off(player, INTANGIBLE);
            player.displayClientMessage(
                    Component.translatable("message.melravex.intangibility.off"), true);
        }

        if (player.tickCount % 40 == 0) {
            // Keep Hero of the Village up and clear any omens.
            if (!player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)
                    || player.getEffect(MobEffects.HERO_OF_THE_VILLAGE).getDuration() < 200) {
                // Topped up to 30 seconds once under 10 remain; checked every 2 seconds.
                player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 600, 0, true, false, true));
            }
            player.removeEffect(MobEffects.BAD_OMEN);
            player.removeEffect(MobEffects.RAID_OMEN);

            // add returns true only the first time per login, since logout clears LEARNED.
            if (LEARNED.add(id)) {
                player.awardRecipes(player.server.getRecipeManager().getRecipes());
            }
        }
    }

    // -------------------------------------------------------------
    // Mobs leave the wielder alone
    // -------------------------------------------------------------

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        // Cancelling stops any mob from picking the wielder as its new target.
        if (wields(event.getNewAboutToBeSetTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobTick(EntityTickEvent.Post event) {
        // Runs every 10 ticks per mob, on the server only.
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide || mob.tickCount % 10 != 0) {
            return;
        }
        LivingEntity target = mob.getTarget();
        if (wields(target)) {
            // Clears targets that were set without going through the target event.
            mob.setTarget(null);
        }

        // Wardens within 64 blocks forget their anger at the wielder.
        if (mob instanceof Warden warden) {
            // Compares the squared distance with 4096, i.e. 64 blocks.
            for (var p : warden.level().players()) {
                if (wields(p) && p.distanceToSqr(warden) < 64 * 64) {
                    warden.getAngerManagement().clearAnger(p);
                }
            }
        }
    }

    /** Game events caused by the wielder are cancelled. */
    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        if (wields(event.getCause())) {
            event.setCanceled(true);
        }
    }

    // -------------------------------------------------------------
    // Fortune and mischance
    // -------------------------------------------------------------

    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Applicable event) {
        // Bad Omen and Raid Omen are refused before they apply; the player tick also strips any
        // that are present.
        if (wields(event.getEntity())
                && event.getEffectInstance() != null
                && (event.getEffectInstance().is(MobEffects.BAD_OMEN)
                || event.getEffectInstance().is(MobEffects.RAID_OMEN))) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    // -------------------------------------------------------------
    // Intangibility
    // -------------------------------------------------------------

    /** Intangible players take no damage, except from sources that bypass invulnerability. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // Checked on the server only; damage types tagged as bypassing invulnerability still land.
        if (event.getEntity() instanceof Player player
                && !player.level().isClientSide
                && isIntangible(player)
                && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            event.setCanceled(true);
        }
    }

    // -------------------------------------------------------------
    // Tidying
    // -------------------------------------------------------------

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears all four sets, so a returning player starts with every toggle off and is granted
        // the recipes again.
        UUID id = event.getEntity().getUUID();
        INTANGIBLE.remove(id);
        NIGHT.remove(id);
        FLIGHT.remove(id);
        LEARNED.remove(id);
    }
}
