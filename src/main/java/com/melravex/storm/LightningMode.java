package com.melravex.storm;

import com.melravex.ability.HeldAbilities;
import com.melravex.ability.ServerAbilities;
import com.melravex.gauntlet.GemAbility;
import com.melravex.network.LightningAuraPayload;
import com.melravex.registry.ModComponents;
import com.melravex.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Lightning Mode: while on, held Stormbreakers are kept charged and the player crackles.
 * Turning it on strikes a visual-only lightning bolt at the player.
 *
 * <p>The mode is server-only state keyed by player id; the visuals ride
 * {@link LightningAuraPayload} to tracking clients. It ends when the ability is no longer
 * granted (unless a thrown Stormbreaker is in flight), on respawn, on logout, and on
 * server stop.
 */
@EventBusSubscriber(modid = "melravex")
public final class LightningMode {
    /**
     * Ids of players with the mode on, on the server only. Entries leave through stop, respawn,
     * logout and server stop.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();

    private LightningMode() {
    }

    public static boolean isOn(Player player) {
        return ACTIVE.contains(player.getUUID());
    }

    /**
     * Flips the mode on or off. Always reports success.
     */
    public static boolean toggle(ServerPlayer player) {
        // A second toggle while on runs the full stop, with its sound, message and packet.
        if (ACTIVE.contains(player.getUUID())) {
            stop(player);
        } else {
            ACTIVE.add(player.getUUID());
            setCharged(player, true);
            ServerLevel level = player.serverLevel();
            // A visual-only bolt: the ignition strike flashes and cracks but harms nothing.
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(player.getX(), player.getY(), player.getZ());
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
            player.displayClientMessage(
                    Component.translatable("message.melravex.lightning_mode.on"), true);
            // strike=true only here, so clients play the ignition effect once. Later re-sends pass
            // false.
            broadcast(player, true, true);
            ServerAbilities.sync(player, GemAbility.LIGHTNING_MODE, 0);
        }
        return true;
    }

    private static void stop(ServerPlayer player) {
        // A no-op for players not in the set, so repeated stops play no effects twice.
        if (!ACTIVE.remove(player.getUUID())) {
            return;
        }
        setCharged(player, false);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.7F, 1.8F);
        player.displayClientMessage(
                Component.translatable("message.melravex.lightning_mode.off"), true);
        broadcast(player, false, false);
        ServerAbilities.sync(player, GemAbility.LIGHTNING_MODE, 0);
    }

    /** Sets or clears the charged mark on Stormbreakers in either hand. */
    private static void setCharged(ServerPlayer player, boolean charged) {
        // Only the two hands are touched. Stormbreakers elsewhere in the inventory keep whatever
        // mark they have.
        for (ItemStack stack : new ItemStack[] {player.getMainHandItem(), player.getOffhandItem()}) {
            if (stack.getItem() instanceof StormbreakerItem) {
                if (charged) {
                    stack.set(ModComponents.CHARGED.get(), true);
                } else {
                    stack.remove(ModComponents.CHARGED.get());
                }
            }
        }
    }

    private static void broadcast(ServerPlayer player, boolean on, boolean strike) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player, new LightningAuraPayload(player.getId(), on, strike));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client ticks and players without the mode return at once.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !ACTIVE.contains(player.getUUID())) {
            return;
        }
        // The mode survives while a thrown Stormbreaker of this player is in flight.
        boolean holding = HeldAbilities.grants(player, GemAbility.LIGHTNING_MODE)
                || ThrownStormbreaker.inFlightFor(player);
        // Losing the grant with nothing in flight ends the mode with the same effects as toggling
        // it off.
        if (!holding) {
            stop(player);
            return;
        }
        // Every 10 ticks (twice a second) a newly held Stormbreaker is charged. The ability is
        // re-synced every 20 ticks.
        if (player.tickCount % 10 == 0) {
            setCharged(player, true); // re-charge Stormbreakers picked up mid-mode
        }
        if (player.tickCount % 20 == 0) {
            ServerAbilities.sync(player, GemAbility.LIGHTNING_MODE, 0);
        }
        // Periodic crackle with a slightly varied pitch.
        if (player.tickCount % 24 == 0) {
            // Every 24 ticks, with pitch in [0.9, 1.15) since nextFloat() is in [0, 1).
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.LIGHTNING_CRACKLE.get(), SoundSource.PLAYERS, 0.45F,
                    0.9F + player.getRandom().nextFloat() * 0.25F);
        }
    }

    /** Tracking clients that arrive mid-mode would otherwise never see the aura. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Sent only to the new tracker, with strike=false so arriving players do not replay the
        // ignition.
        if (event.getTarget() instanceof Player target
                && ACTIVE.contains(target.getUUID())
                && event.getEntity() instanceof ServerPlayer tracker) {
            PacketDistributor.sendToPlayer(tracker,
                    new LightningAuraPayload(target.getId(), true, false));
        }
    }

    /** Re-announces the aura after a dimension change. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && ACTIVE.contains(player.getUUID())) {
            // on=true, strike=false: restores the aura without another ignition effect.
            broadcast(player, true, false);
        }
    }

    /** Respawning ends the mode. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // This removes the id directly, so no off sound or message plays. Charge, clients and
        // ability state are still reset.
        if (event.getEntity() instanceof ServerPlayer player
                && ACTIVE.remove(player.getUUID())) {
            setCharged(player, false);
            broadcast(player, false, false);
            ServerAbilities.sync(player, GemAbility.LIGHTNING_MODE, 0);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the id is dropped. No sound, message or packet is sent.
        ACTIVE.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The set is static and would otherwise outlive the server within the same process.
        ACTIVE.clear();
    }
}
