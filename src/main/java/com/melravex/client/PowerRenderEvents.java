package com.melravex.client;

import com.melravex.power.Aberration;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/** Skips rendering of entities that have mostly turned to dust, and of invisible players. */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class PowerRenderEvents {
    private PowerRenderEvents() {}

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        // Cancelling Pre skips the whole entity render, render layers included.
        if (ClientFx.dust(event.getEntity()) >= 0.75f) {
            event.setCanceled(true);
        }
    }

    /** Players made invisible by an aberration are not rendered. */
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // The Pre cancel also drops every layer on the player renderer, so nothing of the player
        // is drawn.
        if (Aberration.isInvisible(event.getEntity())) {
            event.setCanceled(true);
        }
    }
}
