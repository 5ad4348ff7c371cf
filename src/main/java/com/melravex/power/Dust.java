package com.melravex.power;

import com.melravex.network.DustPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Dust Snap: a marked target is frozen where it stands for 2½ seconds while its body flakes away
 * as ash, from the top down. When the crumble ends, a player is banished to the soul realm, a
 * creature the realm keeps is banished there too, and anything else is discarded.
 * <p>
 * While crumbling the target ignores damage that does not bypass invulnerability. Clients are told
 * through {@link DustPayload} so they can show the fade.
 */
@EventBusSubscriber(modid = "melravex")
public final class Dust {
    /** Ticks (2.5 s) from the snap to the last grain being sucked away. */
    public static final int TICKS = 50;

    private static final Vector3f ASH = new Vector3f(0.36f, 0.31f, 0.27f);
    private static final Vector3f ASH_DARK = new Vector3f(0.2f, 0.17f, 0.15f);

    private record Victim(LivingEntity entity, int start, Vec3 anchor) {
    }

    private static final Map<UUID, Victim> DUSTING = new HashMap<>();

    private Dust() {
    }

    /** Mark someone for the crumble, starting at this server tick (keyed by uuid; a second mark is ignored). */
    public static void start(LivingEntity entity, int tick) {
        // A second mark is ignored, so the first start tick and anchor stay and the crumble never
        // restarts or lengthens.
        if (DUSTING.containsKey(entity.getUUID())) return;
        DUSTING.put(entity.getUUID(), new Victim(entity, tick, entity.position()));
        // Sent to everyone tracking the entity and, for a player, to the player too.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new DustPayload(entity.getId()));
    }

    public static boolean isDusting(Entity entity) {
        // This runs on every entity tick and every incoming damage, so the cheap empty check comes
        // before the uuid lookup.
        return !DUSTING.isEmpty() && DUSTING.containsKey(entity.getUUID());
    }

    // Each tick of the crumble: hold the body in place, flake particles off the part that is still
    // standing (a rising dust line as it gives way), and, on the last tick, take them from the realm
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (DUSTING.isEmpty()) return;
        int now = event.getServer().getTickCount();
        // Iterates over a copy because entries are removed inside the loop.
        for (Map.Entry<UUID, Victim> e : new ArrayList<>(DUSTING.entrySet())) {
            Victim v = e.getValue();
            LivingEntity entity = v.entity();
            // Only non-players are dropped once removed; a removed player stays in the map and
            // still reaches finish.
            if (entity.isRemoved() && !(entity instanceof ServerPlayer)) {
                DUSTING.remove(e.getKey()); // whatever removed them, it saved us the trouble
                continue;
            }
            ServerLevel level = (ServerLevel) entity.level();
            int age = now - v.start();
            if (entity instanceof ServerPlayer p) {
                // The squared distance 0.01 gives 0.1 blocks of slack, so a player is only
                // teleported back after drifting past it.
                if (p.position().distanceToSqr(v.anchor()) > 0.01) {
                    p.teleportTo(level, v.anchor().x, v.anchor().y, v.anchor().z, Set.of(), p.getYRot(), p.getXRot());
                }
                // Ten ticks of Slowness VII with no particles or icon, renewed every tick, so it
                // never lapses while the crumble lasts.
                p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 6, false, false, false));
            }
            crumble(level, entity, age);
            // Age TICKS still crumbles once at t = 1 before finish runs.
            if (age >= TICKS) {
                DUSTING.remove(e.getKey());
                finish(level, entity);
            }
        }
    }

    private static void crumble(ServerLevel level, LivingEntity entity, int age) {
        RandomSource r = level.random;
        float t = Math.min(1f, age / (float) TICKS);  // 0 at the snap, 1 at the end
        double h = entity.getBbHeight();
        double w = entity.getBbWidth() / 2d + 0.1;
        // The cut starts at the top of the box and falls to the feet: height 1.8 at t = 0.5 puts
        // it 0.9 above the feet.
        double cut = entity.getY() + h * (1.0 - t);    // the ash line rises with the crumble
        // Goes from 4 at the snap to 4 + (int) 25.2 = 29 at the end for height 1.8. Heights under
        // 1 count as 1.
        int count = 4 + (int) (t * 14 * Math.max(1, h));
        for (int i = 0; i < count; i++) {
            // The band above the cut is at least 0.15 high, so the first tick, when the cut sits
            // at the top, still spreads particles.
            double y = cut + r.nextDouble() * Math.max(0.15, entity.getY() + h - cut);
            double x = entity.getX() + (r.nextDouble() - 0.5) * 2 * w;
            double z = entity.getZ() + (r.nextDouble() - 0.5) * 2 * w;
            DustParticleOptions dust = new DustParticleOptions(r.nextFloat() < 0.6f ? ASH : ASH_DARK, 0.8f + r.nextFloat() * 0.7f);
            // With a count of 0 the three offsets act as the particle's motion, scaled by the
            // final 1.0, so each grain drifts instead of being scattered.
            level.sendParticles(dust, x, y, z, 0, 0.04 + r.nextDouble() * 0.05, 0.03 + r.nextDouble() * 0.04, (r.nextDouble() - 0.5) * 0.06, 1.0);
            if (r.nextInt(3) == 0) {
                level.sendParticles(ParticleTypes.ASH, x, y, z, 1, 0.05, 0.05, 0.05, 0.0);
            }
        }
        // Fires at ages 0, 10, … 50. Pitch rises from 0.6 to 0.9.
        if (age % 10 == 0) {
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.SAND_BREAK,
                    SoundSource.NEUTRAL, 0.5f, 0.6f + t * 0.3f);
        }
    }

    private static void finish(ServerLevel level, LivingEntity entity) {
        level.sendParticles(new DustParticleOptions(ASH, 1.4f), entity.getX(), entity.getY() + 0.2, entity.getZ(),
                20, entity.getBbWidth() / 2f, 0.1, entity.getBbWidth() / 2f, 0.0);
        if (entity instanceof ServerPlayer player) {
            // Without this, the renewed Slowness would linger for up to 10 ticks after the
            // crumble.
            player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            SoulRealm.banish(player);
            player.displayClientMessage(Component.translatable("message.melravex.snap.dusted"), true);
        } else if (SoulRealm.keeps(entity)) {
            entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            SoulRealm.banishCreature(entity);
        } else {
            // Discarded outright, without dying.
            entity.discard();
        }
    }

    // Non-player victims stop ticking on the server while they crumble; players are held in place
    // by the server tick instead
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // Cancelling the tick freezes the creature's AI and movement.
        if (!event.getEntity().level().isClientSide && !(event.getEntity() instanceof ServerPlayer)
                && isDusting(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    // Only damage that bypasses invulnerability still reaches a crumbling body
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (isDusting(event.getEntity()) && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            event.setCanceled(true);
        }
    }

    // Pending crumbles are dropped when the server stops
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The map is static and holds entity references, so it would otherwise outlive the server
        // inside the same process.
        DUSTING.clear();
    }
}
