// Plain stand-in for the host class net.minecraft.world.entity.ai.control.FlyingMoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /** Flies straight toward the wanted position at the flying speed. */
    @Override
    public void tick() {
        if (operation != Operation.MOVE_TO) {
            if (!hoversInPlace) mob.setNoGravity(false);
            return;
        }
        operation = Operation.WAIT;
        mob.setNoGravity(true);
        Vec3 to = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        double dist = to.length();
        if (dist < 1.0E-5) { mob.setDeltaMovement(Vec3.ZERO); return; }
        double attr = mob.getAttributes().hasAttribute(Attributes.FLYING_SPEED) ? mob.getAttributeValue(Attributes.FLYING_SPEED)
                : mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double speed = Math.min(dist, speedModifier * attr);
        // Sets the velocity directly, where the game sets speed and vertical input and lets the
        // mob's own travel move it.
        mob.setDeltaMovement(to.scale(speed / dist));
        mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(to.z, to.x) * 180.0F / (float) Math.PI) - 90.0F, maxTurn));
    }
}
