package com.melravex.forge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Clears a stale forge hold when a player logs in or respawns, so they are never left without gravity. */
@EventBusSubscriber(modid = "melravex")
public final class ForgeEvents {

    /**
     * Holds only event handlers and is never instantiated.
     */
    private ForgeEvents() {
    }

    /** A player joined — drop any leftover hold and give their gravity back. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // remove returns true only if the UUID was still listed, so gravity is restored only for
        // players a forge left held.
        if (event.getEntity() instanceof ServerPlayer player && ForgeEntity.HELD.remove(player.getUUID())) {
            player.setNoGravity(false);
        }
    }

    /** A player respawned — drop any leftover hold and give their gravity back. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && ForgeEntity.HELD.remove(player.getUUID())) {
            player.setNoGravity(false);
        }
    }
}
