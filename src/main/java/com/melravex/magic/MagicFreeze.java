package com.melravex.magic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A timed magical freeze: creatures and projectiles held still where they were caught for a
 * number of ticks. Non-player entities are held by cancelling their tick on the server; players
 * are snapped back to their anchor and slowed. A released projectile gets its gravity back.
 */
@EventBusSubscriber(modid = "melravex")
public final class MagicFreeze {

    /** What is frozen, where it was caught, and the server tick at which it thaws. */
    private record Frozen(Entity entity, Vec3 anchor, int until, boolean projectile) {}

    /** Frozen entity UUID → its freeze. */
    private static final Map<UUID, Frozen> FROZEN = new HashMap<>();

    private MagicFreeze() {}

    /** Holds a creature still for {@code ticks}; a second freeze extends to the later end. */
    public static void freeze(LivingEntity entity, int ticks) {
        hold(entity, ticks, false);
    }

    /** Holds a projectile in the air for {@code ticks}; once released it falls again, if it fell before. */
    public static void freezeProjectile(Projectile projectile, int ticks) {
        hold(projectile, ticks, true);
    }

    private static void hold(Entity entity, int ticks, boolean projectile) {
        // Server only: the freeze lives in server state and reaches clients through the held
        // position.
        if (!(entity.level() instanceof ServerLevel level)) return;
        int until = level.getServer().getTickCount() + ticks;
        Frozen old = FROZEN.get(entity.getUUID());
        // A refreeze keeps the first anchor, so the entity is not re-pinned where it drifted to.
        Vec3 anchor = old != null ? old.anchor() : entity.position();
        FROZEN.put(entity.getUUID(), new Frozen(entity, anchor,
                old != null ? Math.max(old.until(), until) : until,
                projectile && (old != null ? old.projectile() : !entity.isNoGravity())));
        if (projectile) entity.setNoGravity(true);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.hurtMarked = true;
    }

    public static boolean isFrozen(Entity entity) {
        // Runs for every entity tick, so the cheap empty check comes first.
        return !FROZEN.isEmpty() && FROZEN.containsKey(entity.getUUID());
    }

    /** Cancels the tick of frozen non-player entities, which holds their AI and motion. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (!entity.level().isClientSide && !(entity instanceof ServerPlayer) && isFrozen(entity)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (FROZEN.isEmpty()) return;
        int now = event.getServer().getTickCount();
        // Iterates over a copy because entries are removed inside the loop.
        for (Map.Entry<UUID, Frozen> e : new ArrayList<>(FROZEN.entrySet())) {
            Frozen f = e.getValue();
            Entity entity = f.entity();
            if (entity.isRemoved() || !entity.isAlive()) {
                FROZEN.remove(e.getKey());
                continue;
            }
            if (now >= f.until()) {
                release(e.getKey(), f);
                continue;
            }
            if (entity instanceof ServerPlayer p) {
                // Players move on their own client, so they are snapped back once they drift more
                // than 0.1 blocks, and pinned with Slowness VII renewed every tick.
                Vec3 a = f.anchor();
                if (p.position().distanceToSqr(a) > 0.01) {
                    p.teleportTo(p.serverLevel(), a.x, a.y, a.z, Set.of(), p.getYRot(), p.getXRot());
                }
                p.setDeltaMovement(Vec3.ZERO);
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 6, false, false, true));
            }
        }
    }

    private static void release(UUID id, Frozen f) {
        FROZEN.remove(id);
        if (f.projectile()) {
            // The halt took its gravity away to keep it hanging; it drops from where it hung.
            f.entity().setNoGravity(false);
            f.entity().hurtMarked = true;
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static and holds entity references, so it must not outlive the server.
        for (Frozen f : FROZEN.values()) if (f.projectile()) f.entity().setNoGravity(false);
        FROZEN.clear();
    }
}
