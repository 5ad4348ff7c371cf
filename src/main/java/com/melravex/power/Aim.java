package com.melravex.power;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * What a player aims at along their line of sight, from the eyes. The entity test follows
 * client/BeamDraw.end, so a hit lands where the drawn beam ends.
 */
public final class Aim {
    private Aim() {}

    /** The first block along the aim within range; a MISS result (never null) in open air. */
    public static BlockHitResult block(Player player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 far = eye.add(player.getLookAngle().scale(range));
        return player.level().clip(new ClipContext(eye, far,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
    }

    /**
     * The nearest entity matching the filter whose box, grown by the margin, the aim crosses
     * before any block; null on a miss. The shooter never counts, and entities need not be
     * pickable, so items can be aimed at.
     */
    public static EntityHitResult entity(Player player, double range, Predicate<Entity> filter, double margin) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 far = eye.add(look.scale(range));
        BlockHitResult wall = block(player, range);
        // Squared distance to the nearest hit so far; a block hit closes the ray there.
        double best = wall.getType() == HitResult.Type.MISS ? range * range
                : wall.getLocation().distanceToSqr(eye);
        EntityHitResult result = null;
        AABB search = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.5 + margin);
        for (Entity e : player.level().getEntities(player, search,
                e -> e.isAlive() && !e.isSpectator() && filter.test(e))) {
            AABB box = e.getBoundingBox().inflate(margin + e.getPickRadius());
            // From inside the box the hit is the eye itself.
            Optional<Vec3> hit = box.contains(eye) ? Optional.of(eye) : box.clip(eye, far);
            if (hit.isPresent() && hit.get().distanceToSqr(eye) < best) {
                best = hit.get().distanceToSqr(eye);
                result = new EntityHitResult(e, hit.get());
            }
        }
        return result;
    }

    /** The aimed block's hit point, or the point at full range through open air. */
    public static Vec3 point(ServerPlayer player, double range) {
        BlockHitResult hit = block(player, range);
        return hit.getType() == HitResult.Type.MISS
                ? player.getEyePosition().add(player.getLookAngle().scale(range))
                : hit.getLocation();
    }
}
