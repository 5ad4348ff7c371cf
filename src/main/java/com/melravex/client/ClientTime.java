package com.melravex.client;

import com.melravex.rift.RiftEntity;
import com.melravex.storm.BifrostBeamEntity;
import com.melravex.storm.BifrostMarkEntity;
import com.melravex.time.TimeEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Client-side entity tick suppression driven by the effects mirrored in {@link ClientFx}:
 * dusted and snared entities, held projectiles, and the world's slowed or frozen time rate.
 */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class ClientTime {
    private ClientTime() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        // Only client-side ticks are suppressed.
        if (!entity.level().isClientSide) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // The local player, rifts and bifrost entities are never held here.
        if (entity == mc.player || entity instanceof RiftEntity || entity instanceof BifrostBeamEntity
                || entity instanceof BifrostMarkEntity) {
            return;
        }
        // Dusted entities stand still; players are exempt.
        if (ClientFx.dust(entity) >= 0.0F && !(entity instanceof Player)) {
            event.setCanceled(true);
            return;
        }
        // Snared entities stand still; players are exempt.
        if (ClientFx.snared(entity) && !(entity instanceof Player)) {
            event.setCanceled(true);
            return;
        }
        // Projectiles within ten blocks of a player with effect flag 1024 are held, unless that
        // player owns them.
        if (entity instanceof Projectile projectile) {
            // A squared distance of 100 means ten blocks. A projectile with no owner is held too.
            for (Player player : entity.level().players()) {
                if (ClientFx.has(player, 1024)
                        && projectile.getOwner() != player && player.distanceToSqr(entity) <= 100) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        float rate = ClientFx.worldRate();
        // Dust, snare and the projectile hold above apply even at full world rate.
        if (rate >= 1.0F) {
            return;
        }
        // Players are not slowed, and neither is whatever a qualifying player is riding.
        if (entity instanceof Player || ridden(entity)) {
            return;
        }
        // Frozen outright: let nothing tick.
        if (ClientFx.worldFrozen()) {
            event.setCanceled(true);
            return;
        }
        // Only non-living projectiles, items, falling blocks and orbs skip ticks at the slowed rate.
        if (!(entity instanceof LivingEntity)
                && (entity instanceof Projectile || entity instanceof ItemEntity
                        || entity instanceof FallingBlockEntity || entity instanceof ExperienceOrb)
                && !TimeEffects.ticksAt(rate, entity.level().getGameTime(), entity.getId())) {
            event.setCanceled(true);
        }
    }

    /** Whether a player with effect flag 2 rides {@code entity}, directly or indirectly. */
    private static boolean ridden(Entity entity) {
        // getIndirectPassengers includes passengers of passengers.
        for (Entity passenger : entity.getIndirectPassengers()) {
            if (passenger instanceof Player player && ClientFx.has(player, 2)) {
                return true;
            }
        }
        return false;
    }

    /** Clears the mirrored effects on logout. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientFx.clear();
    }
}
