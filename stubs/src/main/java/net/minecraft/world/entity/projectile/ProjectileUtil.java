// Plain stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The entity whose box (grown by margin) the segment from-to meets first, if any. */
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity e : level.getEntities(shooter, area, filter)) {
            AABB box = e.getBoundingBox().inflate(margin);
            // The game's version only clips, so a start inside the box is no hit there.
            Optional<Vec3> hit = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (hit.isPresent()) {
                double d = from.distanceToSqr(hit.get());
                if (d < best) { best = d; found = e; at = hit.get(); }
            }
        }
        // The game's result uses the entity's position.
        return found == null ? null : new EntityHitResult(found, at);
    }
}
