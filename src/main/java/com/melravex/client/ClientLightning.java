package com.melravex.client;

import com.melravex.storm.StormbreakerItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

/**
 * Visual-only lightning charge. Charged players are tracked here by entity id and get
 * spark and arc particles every client tick; a strike plays a burst over the player.
 */
@EventBusSubscriber(modid = "melravex", value = Dist.CLIENT)
public final class ClientLightning {
    /**
     * Used as a set; values are always TRUE. Entries leave only through set(false) or logout, so
     * ids of unloaded players stay until then.
     */
    private static final Map<Integer, Boolean> CHARGED = new HashMap<>();
    // Pale blue dust laid along the arcs.
    private static final DustParticleOptions ARC = new DustParticleOptions(
            new Vector3f(0.62F, 0.85F, 1.0F), 0.55F);
    // A deeper, larger blue glow.
    private static final DustParticleOptions GLOW = new DustParticleOptions(
            new Vector3f(0.25F, 0.55F, 1.0F), 0.9F);

    private ClientLightning() {
    }

    /**
     * Strike has an effect only when on is true, and the burst only when the id resolves to a
     * loaded Player.
     */
    public static void set(int entityId, boolean on, boolean strike) {
        if (on) {
            CHARGED.put(entityId, Boolean.TRUE);
            Minecraft mc = Minecraft.getInstance();
            if (strike && mc.level != null && mc.level.getEntity(entityId) instanceof Player player) {
                burst(mc.level, player);
            }
        } else {
            CHARGED.remove(entityId);
        }
    }

    public static boolean isCharged(Entity entity) {
        // Non-players are never charged, even if their id is in the map.
        return entity instanceof Player && CHARGED.containsKey(entity.getId());
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Entity ids belong to one connection, so old ids would match unrelated entities after
        // rejoining.
        CHARGED.clear();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Nothing is spawned while paused.
        if (level == null || CHARGED.isEmpty() || mc.isPaused()) {
            return;
        }
        for (Integer id : CHARGED.keySet()) {
            // Missing or invisible players are skipped but keep their entry.
            if (!(level.getEntity(id) instanceof Player player) || player.isInvisible()) {
                continue;
            }
            boolean self = player == mc.player && mc.options.getCameraType() == CameraType.FIRST_PERSON;
            ambient(level, player, self);
        }
    }

    /** Sparks, glow and occasional arcs over the body, and sparks around a held Stormbreaker. */
    private static void ambient(ClientLevel level, Player player, boolean firstPerson) {
        RandomSource r = level.random;
        // In first person, keep particles below the camera.
        double top = firstPerson ? player.getBbHeight() * 0.55 : player.getBbHeight();

        // Fast crackle across the whole frame...
        for (int i = 0; i < 2; i++) {
            Vec3 p = bodyPoint(player, r, top);
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z,
                    r.nextGaussian() * 0.05, r.nextGaussian() * 0.05, r.nextGaussian() * 0.05);
        }
        // ...an occasional rising glow...
        if (r.nextFloat() < 0.4F) {
            Vec3 p = bodyPoint(player, r, top);
            level.addParticle(GLOW, p.x, p.y, p.z, 0.0, 0.01, 0.0);
        }
        // ...and now and then a whole bolt arcing out from a point on the body.
        if (r.nextFloat() < 0.18F) {
            arc(level, bodyPoint(player, r, top), r, 5, 0.17);
        }
        // A held Stormbreaker gathers sparks around its head.
        Vec3 head = stormbreakerHead(player);
        if (head != null) {
            for (int i = 0; i < 2; i++) {
                level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                        head.x + r.nextGaussian() * 0.18, head.y + r.nextGaussian() * 0.15,
                        head.z + r.nextGaussian() * 0.18,
                        r.nextGaussian() * 0.04, r.nextGaussian() * 0.04, r.nextGaussian() * 0.04);
            }
            if (r.nextFloat() < 0.3F) {
                arc(level, head, r, 4, 0.14);
            }
        }
    }

    /** The strike tell: a bright burst of sparks and arcs over the player. */
    private static void burst(ClientLevel level, Player player) {
        RandomSource r = level.random;
        for (int i = 0; i < 60; i++) {
            Vec3 p = bodyPoint(player, r, player.getBbHeight());
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z,
                    r.nextGaussian() * 0.25, r.nextGaussian() * 0.25, r.nextGaussian() * 0.25);
        }
        for (int i = 0; i < 10; i++) {
            arc(level, bodyPoint(player, r, player.getBbHeight()), r, 8, 0.22);
        }
    }

    /**
     * A jagged bolt of dust particles heading off in a random direction.
     */
    private static void arc(ClientLevel level, Vec3 start, RandomSource r, int segments, double step) {
        // The vertical component is scaled by 0.6, so arcs lean toward horizontal.
        Vec3 dir = new Vec3(r.nextGaussian(), r.nextGaussian() * 0.6, r.nextGaussian()).normalize();
        Vec3 p = start;
        for (int s = 0; s < segments; s++) {
            // Zigzag by jittering the direction of each segment.
            Vec3 jitter = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).scale(0.6);
            // Each segment is normalized to exactly step long. Five segments at 0.17 reach at most
            // 0.85 blocks.
            Vec3 next = p.add(dir.add(jitter).normalize().scale(step));
            // Dust laid along the segment.
            for (int k = 0; k < 3; k++) {
                // The fractions are 0, 1/3 and 2/3. A segment's end gets its dust as the next
                // segment's start, but the final end point gets none.
                Vec3 q = p.lerp(next, k / 3.0);
                level.addParticle(ARC, q.x, q.y, q.z, 0.0, 0.0, 0.0);
            }
            p = next;
        }
    }

    /** A random point within the player's box, up to {@code top} above the feet. */
    private static Vec3 bodyPoint(Player player, RandomSource r, double top) {
        // The horizontal offset spans ±0.6 × width. A width of 0.6 gives ±0.36.
        double w = player.getBbWidth() * 0.6;
        return new Vec3(player.getX() + (r.nextDouble() - 0.5) * 2.0 * w,
                player.getY() + r.nextDouble() * top,
                player.getZ() + (r.nextDouble() - 0.5) * 2.0 * w);
    }

    /** The Stormbreaker head's approximate world position if one is held, else null. */
    private static Vec3 stormbreakerHead(Player player) {
        boolean main = player.getMainHandItem().getItem() instanceof StormbreakerItem;
        boolean off = player.getOffhandItem().getItem() instanceof StormbreakerItem;
        if (!main && !off) {
            return null;
        }
        // Whether the Stormbreaker is in the right hand.
        boolean right = main == (player.getMainArm() == HumanoidArm.RIGHT);
        double yaw = Math.toRadians(player.yBodyRot);
        // With yaw 0 the forward vector is +Z and the side vector is -X, the body's right.
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 side = new Vec3(-Math.cos(yaw), 0.0, -Math.sin(yaw)).scale(right ? 1.0 : -1.0);
        // The point sits 0.4 to the side, 0.55 forward and 1.45 above the feet.
        return player.position().add(side.scale(0.4)).add(forward.scale(0.55)).add(0.0, 1.45, 0.0);
    }
}
