// Plain stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: no path finding, the mob is steered at its goal. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 goal;
    private Entity goalEntity;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z); goalEntity = null; speedModifier = speed;
        // Always true; the game returns false when no path is found.
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        goal = null; goalEntity = entity; speedModifier = speed;
        return true;
    }
    public void stop() { goal = null; goalEntity = null; }
    public boolean isDone() { return goal == null && goalEntity == null; }
    public boolean isInProgress() { return !isDone(); }
    public void setSpeedModifier(double speed) { speedModifier = speed; }

    public void tick() {
        // Tracks the entity every tick; the game paths once to its position.
        Vec3 target = goalEntity != null ? (goalEntity.isRemoved() ? null : goalEntity.position()) : goal;
        if (target == null) { stop(); return; }
        if (mob.position().distanceToSqr(target) < 0.25) { stop(); return; }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
