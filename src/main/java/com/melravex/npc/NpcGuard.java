/*
 * Cancels teleport and dimension-travel events whenever the entity is an NpcEntity, so NPCs stay
 * where they are. The EventBusSubscriber annotation hooks these static handlers up under the
 * melravex mod id.
 */
package com.melravex.npc;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/**
 * Keeps NPCs from teleporting or travelling to another dimension.
 */
@EventBusSubscriber(modid = "melravex")
public final class NpcGuard {
    private NpcGuard() {}

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        if (event.getEntity() instanceof NpcEntity) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof NpcEntity) event.setCanceled(true);
    }
}
