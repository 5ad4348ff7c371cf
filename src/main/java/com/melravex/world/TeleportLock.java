package com.melravex.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/**
 * Locks player teleportation while any registered source reports the player as locked.
 *
 * <p>Teleport and dimension-travel events for a locked player are cancelled. A player in creative
 * mode with permission level 2 or higher is never locked.
 */
@EventBusSubscriber(modid = "melravex")
public final class TeleportLock {

    private TeleportLock() {}

    /** Registered sources; the player is locked if any of them matches. */
    private static final List<Predicate<ServerPlayer>> SOURCES = new CopyOnWriteArrayList<>();

    /**
     * The copy-on-write list lets sources be added while event handlers iterate it, at the cost of
     * copying the list on each add.
     */
    public static void add(Predicate<ServerPlayer> source) {
        SOURCES.add(source);
    }

    /** Creative + permission level 2: never locked. */
    public static boolean exempt(Entity entity) {
        // Both conditions are required: a creative player without level 2 or an operator in
        // survival is still subject to the lock.
        return entity instanceof ServerPlayer p && p.isCreative() && p.hasPermissions(2);
    }

    public static boolean locked(ServerPlayer player) {
        if (exempt(player)) return false;
        // With no sources registered, no player is ever locked. The order of sources does not
        // affect the result.
        for (Predicate<ServerPlayer> s : SOURCES) if (s.test(player)) return true;
        return false;
    }

    /**
     * If the player is locked, shows them the lock message and returns {@code true}; otherwise
     * returns {@code false}.
     */
    public static boolean deny(ServerPlayer player) {
        if (locked(player)) {
            // Passing true shows the message on the action bar rather than in chat.
            player.displayClientMessage(Component.translatable("message.melravex.teleport_locked")
                    .withStyle(ChatFormatting.RED), true);
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        // Only server players are considered. Other entities always teleport freely.
        if (event.getEntity() instanceof ServerPlayer p && locked(p)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        // Unlike onTeleport, this lets a player who is not alive travel between dimensions even
        // while locked.
        if (event.getEntity() instanceof ServerPlayer p && p.isAlive() && locked(p)) {
            event.setCanceled(true);
        }
    }
}
